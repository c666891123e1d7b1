// Stand-in for the maker's PDF library: shares rendered pages through a chooser, as PNGs behind the app's FileProvider.
package com.obnomex.pdf.tools;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Size;

import androidx.core.content.FileProvider;

import com.obnomex.pdf.PdfReaderActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public abstract class ShareController {
  private final PdfReaderActivity activity;

  public ShareController(PdfReaderActivity activity) {
    this.activity = activity;
  }

  protected abstract String getBody();

  protected abstract String getSubject();

  public void sharePages(int[] pages) {
    Size size = activity.getPageSize();
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    for (int page : pages) {
      bitmaps.add(activity.getPageRenderer().render(page, size.getWidth(), size.getHeight()));
    }
    share(bitmaps);
  }

  public void share(ArrayList<Bitmap> bitmaps) {
    activity.prepareForShare(this);
    File dir = new File(activity.getCacheDir(), "share");
    dir.mkdirs();
    ArrayList<Uri> uris = new ArrayList<>();
    for (int i = 0; i < bitmaps.size(); i++) {
      File file = new File(dir, "page" + i + ".png");
      try (FileOutputStream out = new FileOutputStream(file)) {
        bitmaps.get(i).compress(Bitmap.CompressFormat.PNG, 100, out);
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
      uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
    }
    Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE).setType("image/png")
        .putExtra(Intent.EXTRA_SUBJECT, getSubject()).putExtra(Intent.EXTRA_TEXT, getBody())
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    if (uris.size() == 1) {
      intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
    } else {
      intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
    }
    activity.startActivity(Intent.createChooser(intent, getSubject()));
  }
}
