/*
 * Enum-backed holder that creates the single AfManager once, when INSTANCE is first used.
 */
package com.welvaren.sdk.third.af.core;

enum AfManagerHolder
{
  INSTANCE;
  
  private final AfManager manager;
  
  private AfManagerHolder()
  {
    this.manager = new AfManager();
  }
  
  public AfManager get()
  {
    return this.manager;
  }
}
