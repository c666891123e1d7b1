// Stand-in for the maker's issue feed: one issue of a magazine group and its PDF.
package com.obnomex.p4p.model;

import java.util.Date;

public class Issue {
  private final int id;
  private final String name;
  private final Date date;
  private final Group group;
  private final String pdf;

  public Issue(int id, String name, Date date, Group group, String pdf) {
    this.id = id;
    this.name = name;
    this.date = date;
    this.group = group;
    this.pdf = pdf;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public Date getDate() {
    return date;
  }

  public Group getGroup() {
    return group;
  }

  public String getPdf() {
    return pdf;
  }

  public static class Group {
    private final String name;

    public Group(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }
  }
}
