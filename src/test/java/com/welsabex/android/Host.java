package com.welsabex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Runs the main looper until what a test waits for has happened, its clock keeping pace with the
 * real one (the player's clips run on the looper, the microphone and ffmpeg in real time).
 */
final class Host {
  private Host() {}

  static void waitFor(String what, BooleanSupplier done) {
    long start = System.currentTimeMillis();
    long last = start;
    while (!done.getAsBoolean()) {
      if (last - start > 30_000) {
        throw new AssertionError("timed out waiting for " + what);
      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
      long now = System.currentTimeMillis();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
      last = now;
    }
  }

  /** Clicks the view, then lets the click debouncing of the bound views let the next one through. */
  static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The row the grid's adapter makes for the position, made and bound off screen. */
  static View bound(RecyclerView grid, int position) {
    RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(position));
    grid.getAdapter().bindViewHolder(holder, position);
    return holder.itemView;
  }

  /** How many times the microphone has been read. */
  static volatile int microphoneReads;

  /**
   * The microphone: feeds AudioRecord a 440 Hz tone, 16-bit mono at 44100 Hz, at its real rate and
   * in pieces of 50 ms at most.
   */
  static void feedMicrophone() {
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      long sample;

      @Override public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        size = Math.min(size, 4410);
        microphoneReads++;
        try {
          Thread.sleep(size * 1000L / (44100 * 2));
        } catch (InterruptedException e) {
          return 0;
        }
        for (int i = 0; i + 1 < size; i += 2, sample++) {
          short value = (short) (8000 * Math.sin(sample * 2 * Math.PI * 440 / 44100));
          data[offset + i] = (byte) value;
          data[offset + i + 1] = (byte) (value >> 8);
        }
        return size;
      }
    });
  }

  /** The intent as the system hands it to the started activity: a parceled copy. */
  static Intent delivered(Intent intent) {
    Parcel parcel = Parcel.obtain();
    intent.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    Intent copy = Intent.CREATOR.createFromParcel(parcel);
    parcel.recycle();
    return copy;
  }

  /** A one-second test-pattern MP4 made by ffmpeg. */
  static File clip(File output) throws Exception {
    return ffmpeg(output, "-f", "lavfi", "-i", "testsrc=duration=1", "-pix_fmt", "yuv420p");
  }

  /** Runs the machine's ffmpeg with the given arguments (making test media). */
  static File ffmpeg(File output, String... args) throws Exception {
    List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
    command.addAll(Arrays.asList(args));
    command.add(output.getAbsolutePath());
    if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
      throw new AssertionError("ffmpeg failed for " + output);
    }
    return output;
  }
}
