/*
 * Contract for a page exposing its view, int name and icon, and optional search.
 */
package com.ralvonix.iptv.app;

import android.view.View;

public interface IPage {
  public View getView();
  
  public int getName();
  
  public int getIcon();
  
  public void searchContent(String query);
  
  public boolean getSearchable();
}
