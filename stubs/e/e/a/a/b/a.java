// Stand-in for OPPO/HeyTap push (msp; not served by any registry) under the obfuscated name of its result callback, with the
// methods the app implements: b(int, String) is the register result (code 0 and the register id).
package e.e.a.a.b;

public interface a {

    void a(int code, String result);

    void b(int code, String registerId);

    void b(int code, int status);

    void a(int code, int status);

    void a(int code);
}
