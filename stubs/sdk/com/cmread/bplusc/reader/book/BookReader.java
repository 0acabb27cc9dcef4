// Stand-in for the reading SDK's (China Mobile Read "B+C" SDK) com.cmread.bplusc.reader.book.BookReader:
// the SDK's own reading screen, which the stand-in does not have.
package com.cmread.bplusc.reader.book;

import android.app.Activity;

public class BookReader extends Activity {
}
