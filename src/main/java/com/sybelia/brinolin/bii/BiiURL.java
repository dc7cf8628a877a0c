/*
 * Declares no members, so it provides nothing beyond a default constructor.
 */
package com.sybelia.brinolin.bii;

public class BiiURL {

}
