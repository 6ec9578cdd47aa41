package com.calvilix.haikang;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Writes the frames a playing stream receives to a file, from start() to stop(). Used by
 * LiveControl (a field of the Serializable CameraNowBean), so the open file is transient.
 */
class StreamRecorder implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient FileOutputStream out;

    synchronized boolean start(String dir, String fileName) {
        try {
            out = new FileOutputStream(new File(dir, fileName));
            return true;
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    synchronized void stop() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            out = null;
        }
    }

    synchronized void write(byte[] data, int length) {
        if (out != null) {
            try {
                out.write(data, 0, length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
