// Stand-in for the maker's PDF library: the pages that one thumbnail stands for.
package com.obnomex.pdf.engine;

public class PdfPageItem {
  private final int[] pageIndices;

  public PdfPageItem(int[] pageIndices) {
    this.pageIndices = pageIndices;
  }

  public int[] getPageIndices() {
    return pageIndices;
  }
}
