/*
 * Writes raw PCM chunks from four streams, named left, right, mix and mic, into timestamped .pcm
 * files in a dump folder under external storage while dumping is enabled. One shared instance is
 * reached through getInstance. init clears old files on its first call, setEnabled turns writing
 * on or off, and release closes every open file. Each write method keeps its own stream and rotate
 * time and starts a new file about every two minutes. The four write methods share the same
 * rotate-and-write logic and differ only in the stream, time field and file suffix they use.
 */
package io.jalrovik.rtc.internal.media;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

public class AudioDumper {
    private static final String TAG = "AudioDump";
    private final Logger logger = Logger.getLogger(TAG);
    /**
     * Every write method checks this first; while it is false, writes return before touching any
     * stream.
     */
    private boolean enabled;
    /**
     * Besides holding the application context, this gates init: init does its work only while the
     * field is null, and release clears it again.
     */
    private Context context;
    private FileOutputStream leftStream;
    private FileOutputStream rightStream;
    private FileOutputStream mixStream;
    private FileOutputStream micStream;

    /**
     * Each field marks the start of the current two-minute window for its stream. It is zero until
     * the first write, so the first write always takes the rotation branch.
     */
    private long leftRotateTime;
    private long rightRotateTime;
    private long mixRotateTime;
    private long micRotateTime;

    /**
     * Holder class idiom: INSTANCE is created when getInstance first touches SingletonHolder, and
     * class initialization runs only once, so every caller gets the same object.
     */
    private static class SingletonHolder {
        private final static AudioDumper INSTANCE = new AudioDumper();
    }

    private AudioDumper() {
        // Private constructor prevents instantiation from other classes
    }

    /**
     * A new File for the same path is built on each call; init, setEnabled and every new dump file
     * use it.
     */
    private File getDumpDir() {
        return new File(Environment.getExternalStorageDirectory().getPath() +
                "/meetapp/dump/audio/");
    }

    public static AudioDumper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Only the first call after construction or release does any work. It keeps the application
     * context and then either creates the dump directory or deletes the entries already in it. If
     * listFiles returns null, nothing is deleted, and File.delete does not remove a directory that
     * still has entries.
     */
    public void init(Context context) {
        logger.info("init");
        if (this.context == null) {
            this.context = context.getApplicationContext();

            File dir = getDumpDir();
            if (!dir.exists()) {
                boolean result = dir.mkdirs();
                logger.info("mkdirs : " + dir.getPath() + ", result : " + result);
            } else {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        }
    }


    public void writeMicAudio(byte[] bytes) {
        if (!enabled) {
            return;
        }

        // Rotation fires once more than 120000 ms (2 * 60 * 1000) have passed since micRotateTime.
        // The chunk is appended to the open file, which is then closed and cleared, and the next
        // call opens a new file. If no file is open, as on the first call with the rotate time at
        // zero, the chunk is not written anywhere.
        if (System.currentTimeMillis() > micRotateTime + 2 * 60 * 1000) {
            micRotateTime = System.currentTimeMillis();
            if (micStream != null) {
                try {
                    micStream.write(bytes);
                    micStream.flush();
                    micStream.close();
                    micStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.info("writeMicAudio : " + e.getMessage());
                }
            }
        } else {
            if (micStream != null) {
                try {
                    micStream.write(bytes);
                    micStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.info("writeMicAudio : " + e.getMessage());
                }
            } else {
                // The file is named by the current time to the second plus _mic.pcm. A file that
                // already has that name is deleted first, so the new stream starts empty.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                Date date = new Date(System.currentTimeMillis());
                String fileTitle = dateFormat.format(date);
                String fileName = fileTitle + "_mic" + ".pcm";

                try {
                    File file = new File(getDumpDir(), fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    // The result of createNewFile is only logged; opening the FileOutputStream
                    // also creates the file if it is missing.
                    boolean result = file.createNewFile();


                    logger.info("createNewFile : " + file.getPath() + ", result : " + result);

                    micStream = new FileOutputStream(file);
                    micStream.write(bytes);
                    micStream.flush();

                } catch (IOException e) {
                    // Any IOException is logged and the chunk is lost. If the stream could not be
                    // opened, micStream stays null and the next call tries to create a file again.
                    e.printStackTrace();
                    logger.info("writeMicAudio : " + e.getMessage());
                }
            }
        }

        return;
    }

    public void writeMixAudio(byte[] bytes) {
        if (!enabled) {
            return;
        }

        // Follows the same two-minute rule as writeMicAudio, using mixRotateTime and mixStream.
        if (System.currentTimeMillis() > mixRotateTime + 2 * 60 * 1000) {
            mixRotateTime = System.currentTimeMillis();
            if (mixStream != null) {
                try {
                    mixStream.write(bytes);
                    mixStream.flush();
                    mixStream.close();
                    mixStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.info("writeMixAudio : " + e.getMessage());
                }
            }
        } else {
            if (mixStream != null) {
                try {
                    mixStream.write(bytes);
                    mixStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.info("writeMixAudio : " + e.getMessage());
                }
            } else {
                // The _mix suffix tells these files apart from the other streams in the shared
                // directory, since all four streams can create files with the same
                // second-resolution prefix.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                Date date = new Date(System.currentTimeMillis());
                String fileTitle = dateFormat.format(date);
                String fileName = fileTitle + "_mix" + ".pcm";

                try {
                    File file = new File(getDumpDir(), fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    boolean result = file.createNewFile();


                    logger.info("createNewFile : " + file.getPath() + ", result : " + result);

                    mixStream = new FileOutputStream(file);
                    mixStream.write(bytes);
                    mixStream.flush();

                } catch (IOException e) {
                    e.printStackTrace();
                    logger.info("writeMixAudio : " + e.getMessage());
                }
            }
        }

        return;
    }

    public void writeRightAudio(byte[] bytes) {
        if (!enabled) {
            return;
        }

        // Follows the same two-minute rule, using rightRotateTime and rightStream, with files
        // ending in _right.pcm.
        if (System.currentTimeMillis() > rightRotateTime + 2 * 60 * 1000) {
            rightRotateTime = System.currentTimeMillis();
            if (rightStream != null) {
                try {
                    rightStream.write(bytes);
                    rightStream.flush();
                    rightStream.close();
                    rightStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.info("writeRightAudio : " + e.getMessage());
                }
            }
        } else {
            if (rightStream != null) {
                try {
                    rightStream.write(bytes);
                    rightStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.info("writeRightAudio : " + e.getMessage());
                }
            } else {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                Date date = new Date(System.currentTimeMillis());
                String fileTitle = dateFormat.format(date);
                String fileName = fileTitle + "_right" + ".pcm";

                try {
                    File file = new File(getDumpDir(), fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    boolean result = file.createNewFile();


                    logger.info("createNewFile : " + file.getPath() + ", result : " + result);

                    rightStream = new FileOutputStream(file);
                    rightStream.write(bytes);
                    rightStream.flush();

                } catch (IOException e) {
                    e.printStackTrace();
                    logger.info("writeRightAudio : " + e.getMessage());
                }
            }
        }

        return;
    }


    public void writeLeftAudio(byte[] bytes) {
        if (!enabled) {
            return;
        }

        // Follows the same two-minute rule, using leftRotateTime and leftStream, with files ending
        // in _left.pcm.
        if (System.currentTimeMillis() > leftRotateTime + 2 * 60 * 1000) {
            leftRotateTime = System.currentTimeMillis();
            if (leftStream != null) {
                try {
                    leftStream.write(bytes);
                    leftStream.flush();
                    leftStream.close();
                    leftStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.info("writeLeftAudio : " + e.getMessage());
                }
            }
        } else {
            if (leftStream != null) {
                try {
                    leftStream.write(bytes);
                    leftStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.info("writeLeftAudio : " + e.getMessage());
                }
            } else {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                Date date = new Date(System.currentTimeMillis());
                String fileTitle = dateFormat.format(date);
                String fileName = fileTitle + "_left" + ".pcm";

                try {
                    File file = new File(getDumpDir(), fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    boolean result = file.createNewFile();


                    logger.info("createNewFile : " + file.getPath() + ", result : " + result);

                    leftStream = new FileOutputStream(file);
                    leftStream.write(bytes);
                    leftStream.flush();

                } catch (IOException e) {
                    e.printStackTrace();
                    logger.info("writeLeftAudio : " + e.getMessage());
                }
            }
        }

        return;
    }

    /**
     * Writing is disabled first, so write calls return early while the streams are flushed and
     * closed. Clearing context lets the next init run again and empty the directory.
     */
    public void release() {
        logger.info("release");
        this.enabled = false;

        if (context != null) {
            context = null;
        }

        if (leftStream != null) {
            try {
                leftStream.flush();
                leftStream.close();
                leftStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (rightStream != null) {
            try {
                rightStream.flush();
                rightStream.close();
                rightStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mixStream != null) {
            try {
                mixStream.flush();
                mixStream.close();
                mixStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (micStream != null) {
            try {
                micStream.flush();
                micStream.close();
                micStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Enabling only makes sure the directory exists. It neither clears old files nor resets rotate
     * times, so a stream left open since an earlier disable keeps writing to its file.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

        if (enabled) {
            File dir = getDumpDir();
            if (!dir.exists()) {
                boolean result = dir.mkdirs();
                logger.info("mkdirs : " + dir.getPath() + ", result : " + result);
            }
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
