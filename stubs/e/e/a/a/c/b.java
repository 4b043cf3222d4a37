// Stand-in for OPPO/HeyTap push (msp; not served by any registry) under the obfuscated name of its data message: c() is
// the content. A caller can make one with its content and hand it to the service.
package e.e.a.a.c;

public class b {

    private final String content;

    public b(String content) {
        this.content = content;
    }

    public String c() {
        return content;
    }

    @Override
    public String toString() {
        return "DataMessage{content=" + content + "}";
    }
}
