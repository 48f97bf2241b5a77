/*
 * Tests PDFModule's calls on the very module the application's host holds under "PDFModule". They
 * run against a local HTTP server and a "LibraryMobie" folder in external storage, where a record
 * with id N is the file "N.pdf". Callback answers are gathered in a list, and each started
 * activity is read back from the shadow application. Downloads finish through the main looper, so
 * those tests idle it before they assert.
 */
package evrero.vluonline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import evrero.vluonline.pdf.ActivityDocumentViewer;

/** PDFModule's calls, made on the module that MainApplication's host holds for JavaScript. */
@RunWith(RobolectricTestRunner.class)
public class PDFModuleTest {
  /**
   * These bytes are both the server's body and every stored record. Tests compare them byte for
   * byte and never parse them.
   */
  private static final byte[] PDF = "%PDF-1.4 downloaded".getBytes(StandardCharsets.US_ASCII);

  private PDFModule module;
  private ShadowApplication application;
  private File library;
  private HttpServer server;
  private final List<String> requests = new ArrayList<>();
  private final List<Object> answers = new ArrayList<>();
  /**
   * Keeps only each call's first argument, so answers holds one entry per callback, in call order.
   */
  private final Callback answer = args -> answers.add(args[0]);

  @Before
  public void setUp() throws Exception {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    module = (PDFModule) app.getReactNativeHost().getReactInstanceManager().getNativeModules().get("PDFModule");
    application = shadowOf(app);
    library = new File(Environment.getExternalStorageDirectory(), "LibraryMobie");
    // With an inline executor, doInBackground runs during the calling method. onPostExecute is
    // still posted to the main looper, which is why tests idle it.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // Port 0 lets the system pick a free port, which link reads back. A backlog of 0 uses the
    // system default.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      requests.add(path);
      // Only "/book.pdf" gets 200 with the full body; every other path except "/broken.pdf" gets
      // 404.
      boolean found = path.equals("/book.pdf");
      if (path.equals("/broken.pdf")) {
        // Sends part of the body, then the connection drops.
        exchange.sendResponseHeaders(200, 0);
        exchange.getResponseBody().write(PDF);
        exchange.getResponseBody().flush();
        throw new IOException("connection dropped");
      }
      // A length of -1 means the 404 reply has no body. A 200 reply states the exact byte count.
      exchange.sendResponseHeaders(found ? 200 : 404, found ? PDF.length : -1);
      try (OutputStream body = exchange.getResponseBody()) {
        if (found) body.write(PDF);
      }
    });
    server.start();
  }

  @After
  public void tearDown() {
    // stop(0) closes at once, without waiting on open exchanges, so each test gets its own server.
    server.stop(0);
  }

  /**
   * Creates the library folder first, since fresh external storage has none. The file is returned
   * so tests can compare paths.
   */
  private File store(String id) throws Exception {
    library.mkdirs();
    File file = new File(library, id + ".pdf");
    Files.write(file.toPath(), PDF);
    return file;
  }

  private String link(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  /**
   * getNextStartedActivity takes the intent off the queue, so each call checks the next start in
   * order.
   */
  private Intent assertViewerOpened(String path, String id) {
    Intent intent = application.getNextStartedActivity();
    assertEquals(ActivityDocumentViewer.class.getName(), intent.getComponent().getClassName());
    assertEquals(path, intent.getStringExtra("path"));
    assertEquals(id, intent.getStringExtra("id"));
    return intent;
  }

  @Test
  public void isExistFileAnswersWhetherTheRecordIsStored() throws Exception {
    store("7");
    module.isExistFile("7", answer);
    module.isExistFile("8", answer);
    // "7" was stored and "8" was not, so the answers come in call order as true, then false.
    assertEquals(List.of(true, false), answers);
  }

  @Test
  public void deleteFileRemovesTheStoredRecord() throws Exception {
    File file = store("7");
    // Deleting an id that has no record must leave the other records alone.
    module.deleteFile("8");
    assertTrue(file.exists());
    module.deleteFile("7");
    assertFalse(file.exists());
  }

  @Test
  public void openPDFStartsTheViewerWithThePlainPath() {
    module.openPDF("/books/a.pdf", "3", false);
    Intent intent = assertViewerOpened("/books/a.pdf", "3");
    // The default given is true, so a missing "controls" extra would fail this check as well.
    assertFalse(intent.getBooleanExtra("controls", true));
    // Title and password are expected as empty strings, not as absent extras.
    assertEquals("", intent.getStringExtra("title"));
    assertEquals("", intent.getStringExtra("password"));

    module.openPDF("file:///books/a.pdf", "3", true);
    assertViewerOpened("/books/a.pdf", "3");
  }

  @Test
  public void openPDFWithRecordIdOpensOnlyAStoredRecord() throws Exception {
    module.openPDFWithRecordId("9");
    // With no stored record, nothing starts.
    assertNull(application.getNextStartedActivity());
    File file = store("9");
    module.openPDFWithRecordId("9");
    assertViewerOpened(file.getAbsolutePath(), "9");
  }

  @Test
  public void openPDFOnlinePrefersTheLocalCopy() throws Exception {
    File file = store("5");
    // The local path exists, so the callback answers at once with its absolute path, with no
    // idling. The empty request list proves nothing was downloaded.
    module.openPDFOnline(file.getPath(), link("/book.pdf"), "5", true, answer);
    assertEquals(List.of(file.getAbsolutePath()), answers);
    assertViewerOpened(file.getAbsolutePath(), "5");
    assertTrue(requests.isEmpty());
  }

  @Test
  public void openPDFOnlineDownloadsToTheLibraryOrTheCache() throws Exception {
    // With a null local path and id "6", the download is expected in the library as "6.pdf".
    module.openPDFOnline(null, link("/book.pdf"), "6", true, answer);
    shadowOf(Looper.getMainLooper()).idle();
    File stored = new File(library, "6.pdf");
    assertEquals(List.of(stored.getAbsolutePath()), answers);
    assertArrayEquals(PDF, Files.readAllBytes(stored.toPath()));
    assertViewerOpened(stored.getAbsolutePath(), "6");

    // With a missing local file and a null id, the copy goes to the cache directory. Its name
    // isn't fixed, so it is read from the second answer.
    module.openPDFOnline("/missing.pdf", link("/book.pdf"), null, true, answer);
    shadowOf(Looper.getMainLooper()).idle();
    File cached = new File((String) answers.get(1));
    assertEquals(RuntimeEnvironment.getApplication().getCacheDir(), cached.getParentFile());
    assertArrayEquals(PDF, Files.readAllBytes(cached.toPath()));
    assertViewerOpened(cached.getAbsolutePath(), null);
  }

  @Test
  public void openPDFOnlineHandsAnEmptyPathAndOpensNothingWhenTheDownloadFails() {
    // The 404 and the cut-off body must each answer "" and start nothing. Neither may leave a
    // partial "4.pdf" in the library.
    module.openPDFOnline(null, link("/gone.pdf"), "4", true, answer);
    module.openPDFOnline(null, link("/broken.pdf"), "4", true, answer);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("", ""), answers);
    // Shows the request was really made, not skipped.
    assertTrue(requests.contains("/gone.pdf"));
    assertNull(application.getNextStartedActivity());
    assertFalse(new File(library, "4.pdf").exists());
  }
}
