package com.example.daoyidao.haifu.bean;

/**
 * Declares no members, so it holds no data.
 */
public class Weixinbean {
}
