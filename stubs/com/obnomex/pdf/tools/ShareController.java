// Stand-in for the maker's PDF library: shares a rendered page through a chooser, as PNGs behind the app's FileProvider.
package com.obnomex.pdf.tools;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Size;

import androidx.core.content.FileProvider;

import com.obnomex.pdf.PdfReaderActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class ShareController {
  private final PdfReaderActivity activity;

  public ShareController(PdfReaderActivity activity) {
    this.activity = activity;
  }

  protected abstract String getBody();

  protected abstract String getSubject();

  public void sharePages(int[] pages) {
    Size size = activity.getPageSize();
    share(activity.getPageRenderer().render(pages[0], size.getWidth(), size.getHeight()));
  }

  public void share(Bitmap bitmap) {
    activity.prepareForShare(this);
    File file = new File(activity.getCacheDir(), "share/page.png");
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_SUBJECT, getSubject())
        .putExtra(Intent.EXTRA_TEXT, getBody()).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
    activity.startActivity(Intent.createChooser(intent, getSubject()));
  }
}
