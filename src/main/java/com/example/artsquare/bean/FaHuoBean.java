/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.example.artsquare.bean;

public class FaHuoBean {

}
