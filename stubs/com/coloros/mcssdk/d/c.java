// Stand-in for OPPO push (coloros mcssdk; not served by any registry) under the obfuscated name of its push callback, with the
// methods the app implements: a(int, String) is the register result (code 0 and the register id).
package com.coloros.mcssdk.d;

import com.coloros.mcssdk.e.h;

import java.util.List;

public interface c {

    void a(int code, String registerId);

    void a(int code);

    void a(int code, List<h> list);

    void b(int code, List<h> list);

    void c(int code, List<h> list);

    void d(int code, List<h> list);

    void e(int code, List<h> list);

    void f(int code, List<h> list);

    void g(int code, List<h> list);

    void h(int code, List<h> list);

    void i(int code, List<h> list);

    void a(int code, int status);

    void b(int code, int status);

    void b(int code, String result);
}
