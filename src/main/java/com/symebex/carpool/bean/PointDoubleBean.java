/*
 * An empty public class; it declares no fields, constructors or methods.
 */
package com.symebex.carpool.bean;

public class PointDoubleBean {
}
