/*
 * Holds text for a horizontally scrolling label. advance moves scroll by speed (set to 1 by every
 * constructor) and sends it back to -20 once it passes span minus the visible width, which gives a
 * short lead-in before scrolling resumes.
 */
package app.game;

public final class LabelObject
  extends IconObject
{
  public String text;
  public String subtitle;
  private int speed;
  public int scroll;
  public int pauseTicks;
  public int span;

  public LabelObject()
  {
    this.speed = 1;
    this.scroll = 0;
    this.pauseTicks = 0;
  }

  public LabelObject(final String text, final int span) {
    this.speed = 1;
    this.scroll = 0;
    this.pauseTicks = 0; 
    this.text = text;
    this.span = span;
  }

  public LabelObject(final int x, final int y, final String text) {
    this.speed = 1;
    this.scroll = 0;
    this.pauseTicks = 0; 
    this.x = x;
    this.y = y;
    this.text = text;
  }

  /**
   * With span 200 and visibleWidth 120, scroll climbs to 80 and resets to -20 when it reaches 81;
   * a span narrower than the view resets on every call.
   */
  public final void advance(final int visibleWidth) {
    this.scroll += this.speed;
    if (this.scroll > this.span - visibleWidth) {
      this.scroll = -20;
    }
  }
}
