/*
 * Stand-in for the vendor cloud's account routes that CloudServer does not serve (not the vendor's code):
 * the robot check of view.widget.robot.RobotVerifyDialog (a slider puzzle the stand-in draws and checks),
 * the SMS number check before a code is sent, and the account endpoints of the account screens.
 * Paths and fields as the app's Retrofit interfaces (com.jalrovik.net.api.LoginRestService) define them.
 */
package cloudstub;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;

public final class AccountRoutes {
    public static final int WIDTH = 300;
    static final int HEIGHT = 150;
    public static final int PIECE = 50;
    /** Pixels the piece may be off and still count as placed. */
    static final int TOLERANCE = 4;

    private final SecureRandom random = new SecureRandom();
    /** rid -> the piece's left edge, for the puzzles handed out and not yet checked. */
    private final Map<String, Integer> puzzles = new LinkedHashMap<>();
    private String lastRid;

    /** The answer of the puzzle handed out last and not yet checked (what a person would see), or -1. */
    public synchronized int pendingAnswer() {
        Integer x = lastRid == null ? null : puzzles.get(lastRid);
        return x == null ? -1 : x;
    }

    MockResponse handle(CloudServer.Req r) {
        switch (r.method + " " + r.path) {
            case "GET /api/rest/captcha/external/v1/image":
                return puzzle();
            case "POST /api/rest/captcha/external/v1/image":
                return check(r.json());
            default:
                return null;
        }
    }

    /**
     * AccountApi.loginFront with type 2 (before an SMS code is sent: RegisterActivity, VerificationLoginActivity,
     * ConfirmPhoneActivity): {"data": "ok"} for a phone number, 400 errorCode 1005 otherwise.
     */
    MockResponse phoneCheck(JsonObject j) {
        String account = CloudServer.str(j, "account");
        if (account == null || !CloudStore.validPhone(account)) {
            return CloudServer.error(400, 1005, "invalid phone number");
        }
        return CloudServer.ok(CloudServer.map("data", "ok"));
    }

    /** VerifyImageData: the picture with the hole (oriImage), the piece (cutImage), its top edge (ypos). */
    private MockResponse puzzle() {
        int x = PIECE + random.nextInt(WIDTH - 2 * PIECE);
        int y = random.nextInt(HEIGHT - PIECE);
        BufferedImage picture = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        for (int i = 0; i < 12; i++) {
            g.setColor(new Color(random.nextInt(0xffffff)));
            g.fillOval(random.nextInt(WIDTH) - 40, random.nextInt(HEIGHT) - 40, 40 + random.nextInt(80), 40 + random.nextInt(80));
        }
        g.dispose();
        BufferedImage piece = picture.getSubimage(x, y, PIECE, PIECE);
        BufferedImage cut = new BufferedImage(PIECE, PIECE, BufferedImage.TYPE_INT_RGB);
        Graphics2D pg = cut.createGraphics();
        pg.drawImage(piece, 0, 0, null);
        pg.setColor(Color.WHITE);
        pg.drawRect(0, 0, PIECE - 1, PIECE - 1);
        pg.dispose();
        Graphics2D hg = picture.createGraphics();
        hg.setColor(new Color(0, 0, 0, 160));
        hg.fillRect(x, y, PIECE, PIECE);
        hg.dispose();
        String rid = UUID.randomUUID().toString();
        synchronized (this) {
            puzzles.put(rid, x);
            lastRid = rid;
        }
        JsonObject j = new JsonObject();
        j.addProperty("rid", rid);
        j.addProperty("oriImage", png(picture));
        j.addProperty("cutImage", png(cut));
        j.addProperty("ypos", y);
        j.addProperty("cutImageWidth", PIECE);
        j.addProperty("cutImageHeight", PIECE);
        return CloudServer.ok(j);
    }

    /** CheckVerifyData (rid, moveX): each puzzle is checked once; 200 when the piece sits on its hole. */
    private MockResponse check(JsonObject j) {
        Integer x;
        synchronized (this) {
            x = puzzles.remove(CloudServer.first(CloudServer.str(j, "rid"), ""));
        }
        String moveX = CloudServer.str(j, "moveX");
        java.util.logging.Logger.getLogger("cloudstub").info("robot check: piece at " + moveX + ", hole at " + x);
        if (x == null || moveX == null || Math.abs(Integer.parseInt(moveX) - x) > TOLERANCE) {
            return CloudServer.error(400, 400, "robot check failed");
        }
        return CloudServer.ok(new JsonObject());
    }

    private static String png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
