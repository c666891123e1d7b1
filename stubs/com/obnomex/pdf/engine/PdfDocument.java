// Stand-in for the maker's PDF engine, on Apache PDFBox: page count, page text and rendering.
package com.obnomex.pdf.engine;

import android.graphics.Bitmap;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public class PdfDocument {
  private final PDDocument document;
  private final PDFRenderer renderer;
  private final String[] texts;

  public PdfDocument(File file) throws IOException {
    document = PDDocument.load(file);
    renderer = new PDFRenderer(document);
    texts = new String[document.getNumberOfPages()];
  }

  public int getPageCount() {
    return texts.length;
  }

  public String getPageText(int index) {
    if (texts[index] == null) {
      try {
        PDFTextStripper stripper = new PDFTextStripper();
        stripper.setStartPage(index + 1);
        stripper.setEndPage(index + 1);
        texts[index] = stripper.getText(document);
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
    return texts[index];
  }

  public Bitmap render(int index, int width, int height, Bitmap.Config config) {
    PDRectangle box = document.getPage(index).getCropBox();
    try {
      BufferedImage image = renderer.renderImage(index, Math.min(width / box.getWidth(), height / box.getHeight()));
      int w = image.getWidth();
      int h = image.getHeight();
      return Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, config);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
