/*
 * Gathers static helpers: copying and deleting files, formatting seconds, building an ffmpeg
 * concat list and a mux command with an optional text overlay, support-email text, a package check
 * and soft-keyboard control. The methods share no state. The missing-font case and
 * isPackageInstalled failures are logged through Timber at error level, which CrashlyticsTree
 * reports.
 */
package com.welsabex.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.channels.FileChannel;

import timber.log.Timber;

public class Utils
{

  public static void copyFile(File source, File destDir) throws IOException
  {
    // The name is unique only to the millisecond, for example welsabex1500000000000.mp4.
    long timestamp = System.currentTimeMillis();
    // destDir becomes a path through its toString, and the new name is not returned, so the caller
    // can't learn where the copy went.
    File destFile = new File(destDir + File.separator + "welsabex" + timestamp + ".mp4");

    if (!destFile.exists())
    {
      // FileOutputStream below creates or truncates the file anyway, so this only makes the empty
      // file exist a step earlier.
      destFile.createNewFile();
    }

    FileChannel src = new FileInputStream(source).getChannel();
    FileChannel dst = new FileOutputStream(destFile).getChannel();
    try
    {
      src.transferTo(0, src.size(), dst);
    }
    finally
    {
      if (src != null)
      {
        src.close();
      }
      if (dst != null)
      {
        dst.close();
      }
    }
  }

  public static boolean deleteFile(String videoPath)
  {
    File video = new File(videoPath);
    // False both when the file is missing and when deletion fails.
    return video.exists() && video.delete();
  }

  public static String formatSeconds(int seconds)
  {
    // Zero or negative input is shown as one second, not 00:00.
    if (seconds <= 0)
    {
      return "00:01";
    }
    else
    {
      // Whole hours are dropped: 75 gives 01:15, but 3725 (1:02:05) gives 02:05.
      int secondsInHour = seconds % 3600;
      return String.format("%02d:%02d", secondsInHour / 60, seconds % 60);
    }
  }

  /**
   * Writes an ffmpeg concat list of the given files to a temp file and returns its path, or "/" on failure.
   */
  public static String generateListOfConcatenatedFiles(String[] files)
  {
    Writer out = null;
    try
    {
      File videoListFile = File.createTempFile("ffmpeg-list", ".txt");
      out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(videoListFile)));
      for (String file : files)
      {
        // a single quote can't appear inside a quoted ffmpeg string: close, escape, reopen
        out.write("file '" + file.replace("'", "'\\''") + "'\n");
      }
      // The finally block closes the writer, which flushes it, before the caller receives this
      // path. A failure to close is only printed, and the path is still returned.
      return videoListFile.getAbsolutePath();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return "/";
    }
    finally
    {
      if (out != null)
      {
        try
        {
          out.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  public static String generateSupportEmail(@NonNull Context context)
  {
    StringBuilder builder = new StringBuilder(200);
    builder.append("\n\n").append("________________________________________");
    // Produces "App Version: 1.0.21" from the two fixed values below.
    builder.append("\nApp Version: ").append(getAppVersionName()).append(".").append(getAppVersionCode());
    builder.append("\nScreen Density: ").append(context.getResources().getDisplayMetrics().density);
    return builder.toString();
  }

  public static String[] generateVideoAndAudioMuxCommand(String videoListPath, String musicFile, String unused, int videoQuality, File outputFile)
  {
    String[] command;

    File fontFile = new File("/system/fonts/Roboto-Regular.ttf");
    // Without the system Roboto font, the command has no filter_complex, so the output has no text
    // overlay. In both forms, -shortest ends the output at the shorter of the two inputs.
    if (!fontFile.exists())
    {
      Timber.e("Font file not available on device");
      command = new String[] {"-i", videoListPath,
                                      "-i", musicFile,
                                      "-shortest",
                                      outputFile.getAbsolutePath()};
    }
    else
    {
      String overlayFilter = getBrandingOverlayFilterCommand(fontFile, videoQuality);
      command = new String[] {"-i", videoListPath,
                                      "-i", musicFile,
                                      "-filter_complex", overlayFilter,
                                      "-shortest",
                                      outputFile.getAbsolutePath()};
    }


    return command;
  }

  /**
   * Both version methods return fixed values instead of reading the installed package info.
   */
  public static String getAppVersionName()
  {
    return "1.0";
  }

  public static int getAppVersionCode()
  {
    return 21;
  }

  private static String getBrandingOverlayFilterCommand(File fontFile, int videoQuality)
  {
    // Quality 3 gives 18, 2 gives 14, 1 gives 10, and any other value keeps the default 18.
    String fontSize = "18";
    if (videoQuality == 3)
    {
      fontSize = "18";
    }
    else if (videoQuality == 2)
    {
      fontSize = "14";
    }
    else if (videoQuality == 1)
    {
      fontSize = "10";
    }

    // An ffmpeg drawtext filter: white text at pixel (1,1), inside a black box at 0.6 opacity with
    // a 4-pixel border.
    return "drawtext=fontfile='"+fontFile.getAbsolutePath()+
            "':text='Welsabex.co':x=1:y=1:fontcolor=white:fontsize="+fontSize+":box=1:boxborderw=4:boxcolor=black@0.6";
  }

  public static boolean isPackageInstalled(String packagename, PackageManager manager)
  {
    boolean installed = false;

    try
    {
      // getPackageInfo throws for a package that isn't installed, and any exception here counts as
      // not installed.
      manager.getPackageInfo(packagename, 0);
      installed = true;
    }
    catch (Exception e)
    {
      // Logged at error level, so while CrashlyticsTree is planted, each missing package is
      // reported as an exception.
      Timber.e(e, "package not installed");
    }

    return installed;
  }

  public static void showKeyboard(Activity activity)
  {
    InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    // A toggle shows the keyboard when hidden and hides it when shown.
    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
  }

  public static void hideKeyboard(@NonNull Activity activity, View view)
  {
    InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (view == null)
    {
      // With no view given, the focused view supplies the window token; if nothing has focus, the
      // keyboard is left alone.
      view = activity.getCurrentFocus();
    }

    if (view != null)
    {
      inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

  }
}
