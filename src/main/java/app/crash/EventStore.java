package app.crash;

import android.util.Log;

import encoding.DataEncoder;

import filters.FileFilters;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import ordering.FileComparators;

import reports.Report;

import serialization.EventCodec;

import settings.SettingsController;
import settings.SettingsProvider;

import sorting.SortOrder;

/**
 * Stores session events as files and lists the persisted report files.
 */
public final class EventStore {
  public static final Charset UTF_8 = Charset.forName("UTF-8");
  public static final int MAX_EVENTS = 15;

  public static final EventCodec CODEC = new EventCodec();

  public static final SortOrder SORT_ORDER = SortOrder.FILE_ORDER;

  public static final FileFilters LOG_LEVEL = FileFilters.VERBOSE;

  public final FileStore fileStore;
  public final SettingsProvider settingsProvider;
  public final AtomicInteger eventCounter = new AtomicInteger(0);

  public EventStore(final FileStore fileStore, final SettingsProvider settingsProvider) {
    this.fileStore = fileStore;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Reads the contents of the given file, as a UTF8-encoded string.
   *
   * @param from the file to read
   * @return the contents of the given file
   * @throws IOException in the event of a read failure
   */
  public static String readFile(final File from) throws IOException {
    final byte[] b = new byte[8192];

    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try (final FileInputStream fis = new FileInputStream(from)) {
      int n;
      // read returns -1 at end of file, and never 0 for a non-empty buffer, so the loop ends only
      // at end of input.
      while ((n = fis.read(b)) > 0) {
        bos.write(b, 0, n);
      }
    }
    // Decoding happens once, after all bytes are read, so a multi-byte character split across two
    // 8192-byte reads stays intact.
    return new String(bos.toByteArray(), UTF_8);
  }

  /**
   * Writes the entire string to the given file, in UTF8 encoding.
   *
   * @param to             the destination file
   * @param stringifiedObj the data to write
   * @throws IOException in the event of a write failure
   */
  public static void writeFile(final File to, final String stringifiedObj) throws IOException {
    try (final OutputStreamWriter writer =
        new OutputStreamWriter(new FileOutputStream(to), UTF_8)) {
      writer.write(stringifiedObj);
    }
  }

  public final void deleteFiles(final List<File> files) {
    for (final File f : files) {
      f.delete();
    }
  }

  /**
   * Returns the names in the sessions directory, in descending order.
   */
  public final SortedSet<String> listSessionIds() {
    // Plain string order, reversed: "b" comes before "a", and "10" before "9".
    return new TreeSet<>(FileStore.toList(fileStore.sessionsDirectory.list())).descendingSet();
  }

  /**
   * Pending and ready files are sorted together; native files are sorted on their own and always
   * placed after them.
   */
  public final List<File> getAllFiles() {
    List<File> files = new ArrayList<>();
    files.addAll(fileStore.getPendingFiles());
    files.addAll(fileStore.getReadyFiles());

    final SortOrder sort = SORT_ORDER;
    Collections.sort(files, sort);

    List<File> nativeFiles = fileStore.getNativeFiles();
    Collections.sort(nativeFiles, sort);
    files.addAll(nativeFiles);

    return files;
  }

  public final void persistEvent(
          final Report.Session.Event event, final String sessionId,
          final boolean isCrash) {
    // The provider must be a SettingsController, else this cast throws.
    final int maxEventsToKeep = ((SettingsController) settingsProvider).getSettings()
        .sessionSettings
        .maxEvents;

    final DataEncoder encoder = EventCodec.ENCODER;
    final StringWriter writer = new StringWriter();
    // An encoding failure is swallowed and whatever was written so far is stored.
    try {
      encoder.encode(event, writer);
    } catch (final IOException e) {
      // Ignored; the event is stored as far as it was written.
    }
    final String serializedEvent = writer.toString();
    // Counter 7 for a crash gives "event0000000007_"; ten-digit zero padding keeps string order
    // equal to numeric order for non-negative counts.
    final String eventId =
        "event"
            + String.format(Locale.US, "%010d", eventCounter.getAndIncrement())
            + (isCrash ? "_" : "");

    // A failed write is only logged; truncation below still runs.
    try {
      writeFile(fileStore.getEventFile(sessionId, eventId), serializedEvent);
    } catch (final IOException e) {
      Log.w("FirebaseCrashlytics", "Could not persist event for session " + sessionId, e);
    }

    // Truncation: with maxEvents 8 and 10 event files, the first 2 in comparator order are
    // deleted; maxEvents 0 or less deletes all of them.
    final List<File> sessionEvents =
        FileStore.toList(fileStore.getSessionDirectory(sessionId).listFiles(FileFilters.EVENT_FILES));
    Collections.sort(sessionEvents, FileComparators.EVENT_FILES);
    // Deletes events from the start of the sorted list until the configured number is left.
    int truncated = 0;
    for (final File eventFile2 : sessionEvents) {
      if (sessionEvents.size() - truncated <= maxEventsToKeep) {
        break;
      }
      FileStore.deleteFile(eventFile2);
      truncated++;
    }
  }
}
