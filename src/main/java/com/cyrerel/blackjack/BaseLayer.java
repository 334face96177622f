/*
 * Declares an abstract class with no members; it cannot be instantiated directly.
 */
package com.cyrerel.blackjack;

public abstract class BaseLayer {
}
