/*
 * Holds one public name String and nothing else.
 */
package com.example.daoyidao.haifu.bean;

public class LabelsViewBean  {

    public String name;
}
