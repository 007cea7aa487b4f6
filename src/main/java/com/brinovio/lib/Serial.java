/*
 * Holds only a private static serialVersionUID, with no other members.
 */
package com.brinovio.lib;

public class Serial{

    private static final long serialVersionUID = 7234796519009099506L;
}
