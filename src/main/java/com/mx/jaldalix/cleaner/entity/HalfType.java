/*
 * Enumerates LEFT, RIGHT, TOP and BOTTOM, plus ALL; declaration order fixes each ordinal.
 */
package com.mx.jaldalix.cleaner.entity;

public enum HalfType {
    LEFT, RIGHT, TOP, BOTTOM,
    ALL
}
