package com.daimajia.swipe.b;

import com.daimajia.swipe.SwipeLayout;

import java.util.List;

/**
 * Several methods share a name and differ only by parameter type.
 */
public interface b_2 {
    void a();
    void a(SwipeLayout layout);
    void a(com.daimajia.swipe.c.a_2.a_3 mode);
    List<Integer> b();
    void b(SwipeLayout layout);
    List<SwipeLayout> c();
    com.daimajia.swipe.c.a_2.a_3 d();
    void d(int position);
    void e(int position);
    boolean f(int position);
}
