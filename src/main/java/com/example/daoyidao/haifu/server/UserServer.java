/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.daoyidao.haifu.server;

public class UserServer {
}
