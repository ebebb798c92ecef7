/*
 * Stacks a container's visible children top to bottom in one column, one child per row, with a
 * fixed gap between rows. addLayoutComponent records a ColumnConstraints per component in a shared
 * table, and removeLayoutComponent drops it. layoutContainer reads that table to choose each
 * child's horizontal alignment and whether it stretches across, down or both. It works in two
 * passes: the first sizes each child and sums fixed heights, the second shares the spare height
 * among vertical fillers and assigns y positions. preferredLayoutSize reports the widest preferred
 * width and the summed heights plus gaps and insets.
 */
package com.installshield.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.Hashtable;

public class ColumnLayout implements LayoutManager2
{
  /**
   * Pixel gap placed between consecutive visible children, both when laying out and when computing
   * the preferred size.
   */
  private int rowspacing;

  /**
   * Maps a component to its ColumnConstraints; a component with no entry is laid out with the
   * defaults of center alignment and no fill.
   */
  private Hashtable constraints = new Hashtable();

  public ColumnLayout()
  {
    this( 0 );
  }

  public ColumnLayout( int spacing )
  {
    rowspacing = spacing;
  }

  /**
   * @see java.awt.LayoutManager2#addLayoutComponent(Component, Object)
   */
  public void addLayoutComponent( Component c, Object constraint )
  {
    // Any other constraint, null included, removes an earlier entry, so the component falls back
    // to the defaults.
    if (constraint instanceof ColumnConstraints)
      constraints.put( c, constraint );
    else
      constraints.remove( c );
  }

  /**
   * @see java.awt.LayoutManager#addLayoutComponent(String, Component)
   */
  public void addLayoutComponent( String name, Component c )
  {
  }

  /**
   * @see java.awt.LayoutManager2#getLayoutAlignmentX(Container)
   */
  public float getLayoutAlignmentX( Container target )
  {
    // The column reports itself as centered on both axes, whatever the target.
    return 0.5f;
  }

  /**
   * @see java.awt.LayoutManager2#getLayoutAlignmentY(Container)
   */
  public float getLayoutAlignmentY( Container target )
  {
    return 0.5f;
  }

  /**
   * @see java.awt.LayoutManager2#invalidateLayout(Container)
   */
  public void invalidateLayout( Container target )
  {
  }

  /**
   * @see java.awt.LayoutManager#layoutContainer(Container)
   */
  public void layoutContainer( Container target )
  {
    // Per-call table from each visible child to the bounds worked out in the first pass, read back
    // in the second pass.
    Hashtable layout = new Hashtable();

    Insets insets = target.getInsets();

    Dimension avail = new Dimension( 
      target.getSize().width - insets.left - insets.right,
      target.getSize().height - insets.top - insets.bottom );

    // lay out all components vertically first; record constraints for later
    int pref = 0, totalfill = 0, count = 0;
    for (int i = 0; i < target.getComponentCount(); i++)
    {
      Component comp = target.getComponent( i );
      // Hidden children are skipped in both passes and in preferredLayoutSize, so they take no
      // space, add no gap and keep their old bounds.
      if (!comp.isVisible())
        continue;

      // Counts visible children so the spare-height step can charge count minus one gaps.
      count++;
      Dimension size = comp.getPreferredSize();
      ColumnConstraints col = (ColumnConstraints)constraints.get( comp );
      if (col == null)
      {
        // no constraints for this guy; use defaults
        col = new ColumnConstraints();
      }

      // Width and x are fixed in this pass. A horizontal filler gets the full inner width, others
      // their preferred width, and any align value other than LEFT or RIGHT centers. Example:
      // inner width 200, left inset 10, child width 50 gives x 10 for LEFT, 160 for RIGHT and 85
      // for centered.
      Rectangle r = new Rectangle();
      layout.put( comp, r );

      // vertical requirements

      if ((col.fill == col.VERTICAL) || (col.fill == col.BOTH))
      {
        // The value -1 marks a vertical filler whose height is set in the second pass. Such a
        // child adds nothing to pref, so its own preferred height is ignored.
        r.height = -1;
        totalfill++;
      }
      else
        pref += (r.height = size.height);

      // horizontal requirements

      if ((col.fill == col.HORIZONTAL) || (col.fill == col.BOTH))
        r.width = avail.width;
      else
        r.width = size.width;

      // alignment

      if (col.align == col.LEFT)
        r.x = insets.left;
      else if (col.align == col.RIGHT)
        r.x = insets.left + avail.width - r.width;
      else
        r.x = insets.left + (avail.width - r.width) / 2;
    }

    int filly = 0;
    // With no vertical filler, every child keeps its preferred height and spare height stays empty
    // below the last child.
    if (totalfill > 0)
    {
      // Spacing is charged between visible children only, and the result is clamped at 0
      // when content overflows. Example: height 300, pref 100, four children, spacing 5 gives 185,
      // so two fillers get 92 each and the leftover pixel is dropped.
      filly = Math.max( 0, avail.height - pref - 
        ((count - 1) * rowspacing) );
      filly = filly / totalfill;
    }

    // final layout
    int y = insets.top;
    for (int i = 0; i < target.getComponentCount(); i++)
    {
      Component comp = target.getComponent( i );
      if (!comp.isVisible())
        continue;

      Rectangle r = (Rectangle)layout.get( comp );

      if (r.height == -1)
        r.height = filly;

      // Rows are packed downward from the top inset in component order, each starting where the
      // previous one ended plus the gap.
      r.y = y;

      comp.setBounds( r );

      y += r.height + rowspacing;
    }
  }

  /**
   * @see java.awt.LayoutManager2#maximumLayoutSize(Container)
   */
  public Dimension maximumLayoutSize( Container target )
  {
    return new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );
  }

  /**
   * @see java.awt.LayoutManager#minimumLayoutSize(Container)
   */
  public Dimension minimumLayoutSize( Container target )
  {
    // A minimum of zero lets a parent shrink this container below its preferred size; children
    // then keep their heights and run past the bottom edge.
    return new Dimension( 0, 0 );
  }

  /**
   * @see java.awt.LayoutManager#preferredLayoutSize(Container)
   */
  public Dimension preferredLayoutSize( Container target )
  {
    int w = 0, h = 0, n = 0;

    // widest preferred width, summed preferred heights
    for (int i = 0; i < target.getComponentCount(); i++)
    {
      Component comp = target.getComponent( i );
      if (!comp.isVisible())
        continue;

      Dimension size = comp.getPreferredSize();

      w = Math.max( w, size.width );
      h += size.height;

      // The gap is added only before the second and later visible children. Example: heights 20,
      // 30 and 40 with spacing 5 give 100.
      if (n > 0)
        h += rowspacing;

      n++;
    }

    Insets insets = target.getInsets();

    // Fill settings are not consulted here, so a horizontal filler counts only its preferred
    // width.
    w = insets.left + insets.right + w;
    h = insets.top + insets.bottom + h;

    return new Dimension( w, h );
  }

  /**
   * @see java.awt.LayoutManager#removeLayoutComponent(Component)
   */
  public void removeLayoutComponent( Component c )
  {
    // Dropping the entry keeps the constraints table from holding components that are no longer in
    // the container.
    constraints.remove( c );
  }

}
