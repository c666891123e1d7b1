// Stand-in for the maker's PDF library: the bookmarks of one issue, kept in the app's preferences.
package com.obnomex.pdf.tools;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class BookmarkManager {
  private final SharedPreferences preferences;
  private final String key;

  public BookmarkManager(SharedPreferences preferences, int issueId) {
    this.preferences = preferences;
    key = "bookmarks_" + issueId;
  }

  private Set<String> bookmarks() {
    return new HashSet<>(preferences.getStringSet(key, new HashSet<>()));
  }

  public boolean isBookmarked(int[] pages) {
    return bookmarks().contains(Arrays.toString(pages));
  }

  public void addBookmark(int[] pages) {
    Set<String> bookmarks = bookmarks();
    bookmarks.add(Arrays.toString(pages));
    preferences.edit().putStringSet(key, bookmarks).commit();
  }

  public void removeBookmark(int[] pages) {
    Set<String> bookmarks = bookmarks();
    bookmarks.remove(Arrays.toString(pages));
    preferences.edit().putStringSet(key, bookmarks).commit();
  }
}
