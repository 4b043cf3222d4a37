/*
 * Stand-in for the vendor's meeting cloud (not the vendor's code): the robot check the login screens show
 * before an SMS code is sent (RobotVerifyDialog, LoginRestService.fetchCaptchaImage / postCaptchaImage).
 * Each puzzle is a drawn picture with a square piece cut out at a random place; the answer is the
 * piece's left edge in picture pixels, within a few pixels, and a puzzle can be answered once.
 * Where the piece was cut is written to the log, as the SMS codes are.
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
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;

final class CaptchaRoutes {
    private static final Logger LOG = Logger.getLogger("cloudstub");
    private static final String PATH = "/captcha/external/v1/image";
    static final int WIDTH = 300;
    static final int HEIGHT = 150;
    static final int PIECE = 50;
    /** How far off the piece may be dropped, in picture pixels. */
    static final int TOLERANCE = 5;
    /** A wrong or used answer. */
    static final int ERR_CHECK_FAILED = 1000010;

    private final SecureRandom random = new SecureRandom();
    /** rid -> the piece's left edge. */
    private final Map<String, Integer> puzzles = new LinkedHashMap<>();

    MockResponse handle(CloudServer.Req r) {
        if (!r.path.endsWith(PATH)) {
            return null;
        }
        if (r.method.equals("GET")) {
            return newPuzzle();
        }
        if (r.method.equals("POST")) {
            JsonObject j = r.json();
            Integer x;
            synchronized (puzzles) {
                x = j.has("rid") ? puzzles.remove(j.get("rid").getAsString()) : null;
            }
            if (x == null || !j.has("moveX") || Math.abs(j.get("moveX").getAsInt() - x) > TOLERANCE) {
                return CloudServer.error(400, ERR_CHECK_FAILED, "robot check failed");
            }
            return CloudServer.ok(new JsonObject());
        }
        return null;
    }

    private MockResponse newPuzzle() {
        int x = PIECE + random.nextInt(WIDTH - 2 * PIECE);
        int y = random.nextInt(HEIGHT - PIECE);
        BufferedImage picture = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(new Color(0x3F7FBF));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setColor(new Color(0xF2C14E));
        for (int i = 0; i < 6; i++) {
            g.fillOval(random.nextInt(WIDTH), random.nextInt(HEIGHT), 40, 40);
        }
        BufferedImage piece = new BufferedImage(PIECE, PIECE, BufferedImage.TYPE_INT_RGB);
        piece.createGraphics().drawImage(picture.getSubimage(x, y, PIECE, PIECE), 0, 0, null);
        g.setColor(Color.DARK_GRAY);
        g.fillRect(x, y, PIECE, PIECE);
        g.dispose();

        String rid = Long.toHexString(random.nextLong());
        synchronized (puzzles) {
            puzzles.put(rid, x);
        }
        LOG.info("robot check " + rid + ": piece at x " + x);
        JsonObject j = new JsonObject();
        j.addProperty("rid", rid);
        j.addProperty("oriImage", png(picture));
        j.addProperty("cutImage", png(piece));
        j.addProperty("ypos", y);
        j.addProperty("cutImageWidth", PIECE);
        j.addProperty("cutImageHeight", PIECE);
        return CloudServer.ok(j);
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
