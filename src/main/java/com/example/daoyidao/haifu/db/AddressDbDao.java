/*
 * Declares an empty class in the db package with no members.
 */
package com.example.daoyidao.haifu.db;

public class AddressDbDao {
}
