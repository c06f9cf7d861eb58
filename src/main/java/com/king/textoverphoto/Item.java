package com.king.textoverphoto;

/**
 * Type of ColorFragment's unused colour list.
 */
public class Item {
}
