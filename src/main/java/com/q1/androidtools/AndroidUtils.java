/*
 * Helpers for clipboard text, short toasts and reading the processor name from /proc/cpuinfo.
 * copyTextToClipboard stores the ClipboardManager in a shared static field and
 * getTextFromClipboard reads through that field, so reading returns the text "null" until a copy
 * has run.
 */
package com.q1.androidtools;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class AndroidUtils {
    public static ClipboardManager clipboard = null;
    /**
     * Shows the text as a toast before copying; if getting the service or setting the clip throws,
     * a second toast reports the clipboard error.
     */
    public void copyTextToClipboard(Context context, String missionKey) {
        ShowToast(context, missionKey);
        try {
            clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipdata = ClipData.newPlainText("data", missionKey);
            clipboard.setPrimaryClip(clipdata);
        } catch (Exception e) {
            ShowToast(context, "设置剪贴板错误！");
        }
    }

    public  String getTextFromClipboard() {
        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            // Only the first item of the primary clip is returned.
            return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        }
        return "null";
    }

    public String getCupName() {
        // The first line of /proc/cpuinfo is split at the first colon followed by whitespace and
        // the part after it is kept, so "Processor\t: AArch64 Processor rev 4" gives "AArch64
        // Processor rev 4"; on an I/O failure the result stays "<error>".
        String cupName = "<error>";
        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader bf = new BufferedReader(fr)) {
            String line = bf.readLine();
            String parts[] = line.split(":\\s+", 2);
            cupName = parts[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cupName;
    }

  public void ShowToast(Context context, String text) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
  }
}
