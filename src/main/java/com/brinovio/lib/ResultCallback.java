/*
 * Single-method callback that receives a result as a string.
 */
package com.brinovio.lib;

interface ResultCallback
{
    public void onResult(String data);
}
