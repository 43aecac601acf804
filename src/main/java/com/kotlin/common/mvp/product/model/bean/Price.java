/*
 * Empty final class with no fields or methods.
 */
package com.kotlin.common.mvp.product.model.bean;

public final class Price {
}
