package com.installshield.awt;

/**
 * Per-component settings read by ColumnLayout. Nothing is validated, and the fill and align codes
 * overlap (NONE and LEFT are both 1), so swapping the two arguments still compiles and runs.
 */
public class ColumnConstraints
{
  /**
   * Specifies that a component should not enlarge to fill its given view.
   *
   * @see #fill
   */
  public static final int NONE = 1;

  /**
   * Specifies that a component should be enlarged horizontally to fill its view.
   *
   * @see #fill
   */
  public static final int HORIZONTAL = 2;

  /**
   * Specifies that a component should be enlarged vertically to fill its view.
   *
   * @see #fill
   */
  public static final int VERTICAL = 3;

  /**
   * Specifies that a component should be enlarged to fill its view in both directions.
   *
   * @see #fill
   */
  public static final int BOTH = 4;

  /**
   * Specifies that a component should be left-aligned horizontally within its view.
   *
   * @see #align
   */
  public static final int LEFT = 1;

  /**
   * Specifies that a component should be center-aligned horizontally within its view.
   *
   * @see #align
   */
  public static final int CENTER = 2;

  /**
   * Specifies that a component should be right-aligned horizontally within its view.
   *
   * @see #align
   */
  public static final int RIGHT = 3;

  /**
   * The horizontal alignment of the component.  Defaults to {@link #CENTER}.
   *
   * @see #LEFT
   * @see #CENTER
   * @see #RIGHT
   */
  public int align = CENTER;

  /**
   * The way in which to enlarge the component to fill its view.
   * Defaults to {@link #NONE}.
   *
   * @see #NONE
   * @see #HORIZONTAL
   * @see #VERTICAL
   * @see #BOTH
   */
  public int fill = NONE;

  /**
   * Create a ColumnConstraints object with default alignment
   * of CENTER and no fill.
   */
  public ColumnConstraints()
  {
  }

  /**
   * Create a ColumnConstraints object with the given alignment and fill.
   */
  public ColumnConstraints( int align, int fill )
  {
    // Out-of-range values are kept as given. ColumnLayout treats an unknown align as centered and
    // an unknown fill as no fill.
    this.align = align;
    this.fill = fill;
  }

  /**
   * Helper method for creating a ColumnConstraints with
   * center alignment and no fill.
   */
  public static ColumnConstraints createCenterAlign()
  {
    // Each factory returns a new object. The fields are public and ColumnLayout keeps the
    // reference, so changing a shared instance would move every component that uses it at the next
    // layout.
    return new ColumnConstraints( CENTER, NONE );
  }
  
  /**
   * Helper method for creating a ColumnConstraints with
   * horizontal fill and default (center) alignment.
   */
  public static ColumnConstraints createHorizontalFill()
  {
    return new ColumnConstraints( CENTER, HORIZONTAL );
  }

  /**
   * Helper method for creating a ColumnConstraints with
   * left alignment and no fill.
   */
  public static ColumnConstraints createLeftAlign()
  {
    return new ColumnConstraints( LEFT, NONE );
  }

  /**
   * Helper method for creating a ColumnConstraints with
   * right alignment and no fill.
   */
  public static ColumnConstraints createRightAlign()
  {
    return new ColumnConstraints( RIGHT, NONE );
  }

  /**
   * Helper method for creating a ColumnConstraints with
   * vertical fill and default (center) alignment.
   */
  public static ColumnConstraints createVerticalFill()
  {
    return new ColumnConstraints( CENTER, VERTICAL );
  }
}
