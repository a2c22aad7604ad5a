/*
 * Declares an empty class with no fields or methods.
 */
package com.example.daoyidao.haifu.bean;

public class Weixinbean {
}
