package com.welsabex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import com.facebook.soloader.SoLoader;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;
import standin.StandInServer;

/**
 * The manifest's Application as Robolectric runs it (it picks "Test" + the name by itself), with
 * what only the host supplies: the stand-in server the app's settings point at, free space on the
 * device's storage and its app folder there, Fresco's SoLoader in test mode (no native libraries here) and FileDownloader's
 * service bound in-process.
 */
public class TestWelsabexApplication extends WelsabexApplication {
  static StandInServer server;

  @Override public void onCreate() {
    if (server == null) {
      server = StandInServer.start();
      System.setProperty("welsabex.giphy.url", server.giphyRoot());
      System.setProperty("welsabex.editors.url", server.editorsRoot());
    } else {
      // FileDownloader's client is static: drop its binding to the previous test's service
      FileDownloader.getImpl().unBindService();
    }
    ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
    getExternalFilesDir(null).mkdirs();
    SoLoader.setInTestMode();
    super.onCreate();
    Class<? extends Service> type = FileDownloadService.SeparateProcessService.class;
    Service service = Robolectric.setupService(type);
    shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, type),
        service.onBind(new Intent(this, type)));
    // The service would run in its own process; here it shares the client's, and creating it took
    // over the client's message flow: hand that back.
    MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
  }
}
