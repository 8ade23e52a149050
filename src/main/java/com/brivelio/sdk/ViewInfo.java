/*
 * Wraps an Android View in a lazily linked node that walks the view hierarchy and estimates how
 * much of the view can really be seen on screen. Parent, first-child and next-sibling links are
 * built on first request and cached. EMPTY_NODE marks a link not yet looked up, and null marks one
 * that does not exist. isVisibleOnScreen checks the view's own state and every ancestor's
 * visibility and alpha, then asks getVisibleRect. getVisibleRect starts from the global visible
 * rect, trims it to drawn content, cuts out later siblings through subtractRect and intersects the
 * result with each ancestor's rect. Cached values are never refreshed, so a node reflects the
 * hierarchy as it was when each value was first read.
 */
package com.brivelio.sdk;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.brivelio.sdk.util.TagKeys;

public class ViewInfo {
    /**
     * Each thread gets its own Rect, created on its first get through initialValue.
     */
    private static final ThreadLocal<Rect> rectPool = new ThreadLocal<Rect>() {
        @Override
        protected Rect initialValue() {
            return createRect();
        }

        protected Rect createRect() {
            return new Rect();
        }
    };

    private final View view;

    private ViewGroup parentGroup = null;

    /**
     * Position of the view among its parent's children; getNextSibling reads the child at index +
     * 1.
     */
    private int index;

    /**
     * Sentinel for the four link fields. While this instance is being built the static is still
     * null, so its own links start as null.
     */
    private static final ViewInfo EMPTY_NODE = new ViewInfo(null);

    /**
     * Screen bounds are read once, when the class is initialized, and are used to clip a node that
     * has no parent.
     */
    private static final Rect screenRect = new Rect(0, 0, ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight());

    private ViewInfo parent = EMPTY_NODE;

    private ViewInfo firstChild = EMPTY_NODE;

    private ViewInfo prevSibling = EMPTY_NODE;

    private ViewInfo nextSibling = EMPTY_NODE;

    private String className = null;

    /**
     * "UNSET" marks a tag that has not been read yet; after the lookup, null means neither tag
     * source held a String.
     */
    private String tagName = "UNSET";

    private Rect visibleRect = null;

    private Boolean visibleCache = null;

    /**
     * Reused by getVisibleRect, first for the union of the children and then for the union of the
     * overlapping siblings.
     */
    private Rect scratchRect = null;

    private Rect globalRect = null;

    /**
     * index keeps its default 0 when the parent is not a ViewGroup; indexOfChild gives -1 when the
     * view is not among the children.
     */
    public ViewInfo(View target) {
        view = target;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                index = ((ViewGroup) view.getParent()).indexOfChild(view);
            }
        }
    }

    public View getView() {
        return view;
    }

    /**
     * The field is set to null before the check, so a view whose parent is not a ViewGroup is
     * cached as having none and the lookup is not repeated.
     */
    public ViewInfo getParentNode() {
        if (parent != EMPTY_NODE) {
            return parent;
        } else {
            parent = null;
            ViewParent p = view.getParent();

            if (p instanceof ViewGroup) {
                parent = new ViewInfo((View) p);
            }

            return parent;
        }
    }

    public ViewInfo getFirstChild() {
        if (firstChild != EMPTY_NODE) {
            return firstChild;
        } else {
            firstChild = null;

            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                View fc = group.getChildAt(0);

                if (fc != null) {
                    firstChild = new ViewInfo(fc);
                    // Pointing the child back at this node lets it reuse this node's caches
                    // instead of building a fresh parent wrapper.
                    firstChild.parent = this;
                    firstChild.index = 0;
                }
            }

            return firstChild;
        }
    }

    public ViewInfo getNextSibling() {
        if (nextSibling != EMPTY_NODE) {
            return nextSibling;
        } else {
            nextSibling = null;

            //get parent node
            ViewInfo pn = getParentNode();

            //ensure parent is a group
            if (pn != null && pn.getView() instanceof ViewGroup) {
                ViewGroup pg = (ViewGroup) pn.getView(); //parent group

                // getChildAt returns null past the last child, which ends the chain. For example,
                // a view at index 2 of a three-child group asks for child 3, gets null, and caches
                // null.
                View ns = pg.getChildAt(index + 1); //check next sibling

                if (ns != null) {
                    //create next sibling data structure
                    nextSibling = new ViewInfo(ns);
                    // Siblings share one parent node, so the parent's visible rect is computed
                    // once for the whole row.
                    nextSibling.parent = pn;
                    nextSibling.prevSibling = this;
                }
            }

            return nextSibling;
        }
    }

    public String getClassName() {
        if (className != null) {
            return className;
        } else {
            // getCanonicalName returns null for anonymous and local classes; then nothing is
            // cached and the lookup repeats on every call.
            className = view.getClass().getCanonicalName();
            return className;
        }
    }

    /**
     * Only a plain ColorDrawable background yields a colour; no background, or any other drawable,
     * gives Color.TRANSPARENT.
     */
    public int getBackgroundColor() {
        Drawable drawable = view.getBackground();

        if (!(drawable instanceof ColorDrawable)) {
            return Color.TRANSPARENT;
        } else {
            ColorDrawable colorDrawable = (ColorDrawable)drawable;
            return colorDrawable.getColor();
        }
    }

    public String getTagName() {
        if (!"UNSET".equals(tagName)) {
            return tagName;
        } else {
            // The plain tag wins when it is a String; otherwise the keyed tag is tried, but only
            // when TagKeys reports a key other than -1.
            Object tag = view.getTag();
            tagName = null;

            if (tag instanceof String) {
                tagName = (String)tag;
            } else if (TagKeys.getTagKey() != -1) {
                Object tn = view.getTag(TagKeys.getTagKey());

                if (tn instanceof String) {
                    tagName = (String)tn;
                }
            }

            return tagName;
        }
    }

    public boolean isShown() {
        // Checks only this view's own state; isVisibleOnScreen adds the ancestors.
        return ViewUtils.isVisible(view) && view.getWindowVisibility() == View.VISIBLE && view.getAlpha() > 0;
    }

    /**
     * True for any background that is not fully transparent, translucent ones included.
     */
    private boolean hasOpaqueBackground() {
        Drawable bg = view.getBackground();

        if (bg == null) {
            return false;
        } else if (bg.getOpacity() == PixelFormat.TRANSPARENT) {
            return false;
        } else {
            // Drawable.getAlpha exists from API 19; on older versions a non-transparent opacity is
            // taken as enough.
            if (Build.VERSION.SDK_INT >= 19) {
                return bg.getAlpha() != 0;
            } else {
                return true;
            }
        }
    }

    /**
     * Returns false at the first failing check and caches whichever answer it reaches.
     */
    public boolean isVisibleOnScreen() {
        if (visibleCache != null) {
            return visibleCache;
        } else {
            //check context visibility & alpha
            if (!isShown()) {
                visibleCache = false;
                return visibleCache;
            }

            //check parent hierarchy visibility & alpha
            ViewParent viewParent = view.getParent();
            // The walk stops at the first parent that is not a View. Any ancestor that is hidden
            // or has zero alpha makes the view invisible.
            while (viewParent instanceof View) {
                View parentView = (View)viewParent;
                boolean b = parentView.getAlpha() > 0 && parentView.getVisibility() == View.VISIBLE;

                if (!b) {
                    visibleCache = false;
                    return visibleCache;
                }

                viewParent = viewParent.getParent();
            }

            //check visibility rect
            visibleCache = !getVisibleRect().isEmpty();

            return visibleCache;
        }
    }

    /**
     * The view's global visible rect, cached on first call; a wrapper without a view keeps an
     * empty rect.
     */
    private Rect getGlobalRect() {
        //attempt cache
        if (globalRect != null) {
            return globalRect;
        }

        //cache it
        globalRect = new Rect();

        //return empty if view null
        if (getView() == null) {
            return globalRect;
        }

        //populate
        view.getGlobalVisibleRect(globalRect);

        return globalRect;
    }

    private Rect getVisibleRect() {
        //attempt cache
        if (visibleRect != null) {
            return visibleRect;
        }

        // A RootView node keeps an empty rect.
        visibleRect = new Rect();

        if (this.view instanceof RootView) {
            //ignore
            return visibleRect;
        }

        //get global rect & set to visibleRect(!because for cases where viewgroup empty)
        visibleRect.set(getGlobalRect());

        //check context visibility & alpha
        if (!isShown()) {
            // A view that fails isShown keeps its unclipped global rect here; isVisibleOnScreen
            // has already rejected such a view before calling.
            return visibleRect;
        }

        //retrieve parent
        ViewInfo parent = getParentNode();

        //if no parent, has to be a full screen root
        if (parent == null) {
            //clip to screenRect
            if (!visibleRect.intersect(screenRect)) {
                // Rect.intersect leaves the rect unchanged when there is no overlap, so the rect
                // is emptied explicitly. For example, a root at (0,1200,500,1400) on a 600 by 1000
                // screen ends up empty.
                visibleRect.setEmpty();
            }
            return visibleRect;
        }

        //scrapRect
        if (scratchRect == null) {
            scratchRect = new Rect();
        }

        //subtract children from visibility
        if (view.willNotDraw()) {
            //rectangle would not be in use
            if (view instanceof ViewGroup && getFirstChild() != null) {
                //just subtract children visibility
                ViewInfo child = getFirstChild();

                //reset scratch rect
                scratchRect.setEmpty();

                // A node that will not draw shows only its children, so its area is cut to their
                // bounding box. For example, children at (0,0,100,50) and (0,100,100,150) give
                // (0,0,100,150), which also covers the gap between them.
                while (child != null) {
                    //add to scratchRect
                    scratchRect.union(child.getGlobalRect());
                    child = child.getNextSibling();
                }

                //limit to the area covered by children
                if (!visibleRect.intersect(scratchRect)) {
                    visibleRect.setEmpty();
                    return visibleRect;
                }
            } else {
                //no children
                visibleRect.setEmpty();
                // A view that will not draw and has no child to show has no visible area.
                return visibleRect;
            }
        } else if (!(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0) || hasOpaqueBackground()) {
            //rectangle is in use: has children or a visible background
        } else {
            //set as empty
            visibleRect.setEmpty();
            // Reached only by a ViewGroup that has no children, draws, and has no background
            // beyond fully transparent; every other view keeps its rect.
            return visibleRect;
        }

        //subtract siblings from visibility
        ViewInfo sibling = getNextSibling();

        // Only later siblings are collected, since they draw above this view in the default
        // drawing order. Each sibling's rect is already trimmed by its own later siblings and its
        // ancestors. The overlapping ones are removed in a single subtractRect call on their
        // union, so area between them that no sibling covers may be cut too.
        if (sibling != null && sibling != this) {
            //reset scratch rect
            scratchRect.setEmpty();

            //will be used for calc
            Rect sibRect;

            //loop through all siblings
            while (sibling != null) {
                //get visible rect
                sibRect = sibling.getVisibleRect();

                //support overlap
                if (Rect.intersects(visibleRect, sibRect)) {
                    //add to scratch rect
                    scratchRect.union(sibRect);
                }

                //get next sibling
                sibling = sibling.getNextSibling();
            }

            //subtract
            subtractRect(visibleRect, scratchRect);
        }

        //-------
        //intersect with all parents
        Rect parentRect;

        // Each ancestor's rect is already cut by that ancestor's siblings and parents, so anything
        // clipped or covered higher up drops out. The first empty overlap ends the walk.
        while (parent != null) {
            //get new parent's visibility rect
            parentRect = parent.getVisibleRect();

            //intersect with parent rect
            if (!visibleRect.intersect(parentRect)) {
                visibleRect.setEmpty();
                return visibleRect;
            }

            //retrieve next parent window
            parent = parent.getParentNode();
        }

        return visibleRect;
    }

    /**
     * Shrinks src in place to one rectangle that approximates src minus b, because the exact
     * difference is usually not a rectangle; b is left unchanged.
     */
    private static void subtractRect(Rect src, Rect b) {
        if (!Rect.intersects(src, b)) {
            //has nothing to do
            return;
        } else {
            if (b.contains(src)) {
                //subtracted rect covers 100%
                src.setEmpty();
                return;
            } else if (src.contains(b)) {
                //subtracted rect is present within src rect (!covers atleast 4 borders)
                int lA = src.height() * (b.left - src.left); //large/larger rect right
                int tA = src.width() * (b.top - src.top); //large/larger rect bottom
                int rA = src.height() * (src.right - b.right); //large/larger rect left
                int bA = src.width() * (src.bottom - b.bottom); //large/larger rect top

                if (rA > lA && rA > tA && rA > bA) {
                    src.left = b.right;
                } else if (bA > lA && bA > tA && bA > rA) {
                    src.top = b.bottom;
                } else if (lA > tA && lA > rA && lA > bA) {
                    src.right = b.left;
                } else {
                    src.bottom = b.top;
                }

                // A cut along an edge that b shares with src leaves zero width or height, which
                // becomes the empty rect.
                if (src.left >= src.right || src.top >= src.bottom) {
                    src.setEmpty();
                }
            } else if (b.height() * b.width() > src.height() * src.width()) {
                //larger crossing rect. short edges outside rect
                if (src.left < b.left) {
                    // When b has the larger area, src's overhangs are handled left, right, top,
                    // bottom in turn; at a corner, the larger of the two strips is kept, and some
                    // choices return at once. For example, src (0,0,50,50) and b (20,-100,200,200)
                    // overhang only on the left, so src becomes (0,0,20,50).
                    if (src.top < b.top) {
                        if (src.width() * (b.top - src.top) > src.height() * (b.left - src.left)) {
                            src.bottom = b.top;
                            return;
                        } else {
                            src.right = b.left;
                        }
                    } else if (src.bottom > b.bottom) {
                        if (src.width() * (src.bottom - b.bottom) > src.height() * (b.left - src.left)) {
                            src.top = b.bottom;
                            return;
                        } else {
                            src.right = b.left;
                            return;
                        }
                    } else {
                        src.right = b.left;
                    }
                }

                // The same corner comparison for the right overhang, against the top and bottom
                // strips.
                if (src.right > b.right) {
                    if (src.top < b.top) {
                        if (src.width() * (b.top - src.top) > src.height() * (src.right - b.right)) {
                            src.bottom = b.top;
                            return;
                        } else {
                            src.left = b.right;
                        }
                    } else if (src.bottom > b.bottom) {
                        if (src.width() * (src.bottom - b.bottom) > src.height() * (src.right - b.right)) {
                            src.top = b.bottom;
                            return;
                        } else {
                            src.left = b.right;
                            return;
                        }
                    } else {
                        src.left = b.right;
                    }
                }

                // Any top or bottom overhang still left is cut last.
                if (src.top < b.top) {
                    src.bottom = b.top;
                }

                if (src.bottom > b.bottom) {
                    src.top = b.bottom;
                }
            } else {
                //smaller crossing rect: cut off the side with the largest uncovered area
                int top = 0; //bigger screen top bottom diff
                int right = 0; //bigger screen right left diff
                int left = 0; //bigger screen left right diff
                int bottom = 0; //bigger screen bottom top diff

                if (b.top > src.top) {
                    top = (b.top - src.top) * src.width();
                }

                if (b.left > src.left) {
                    left = (b.left - src.left) * src.height();
                }

                if (b.right < src.right) {
                    right = (src.right - b.right) * src.height();
                }

                if (b.bottom < src.bottom) {
                    bottom = (src.bottom - b.bottom) * src.width();
                }

                //assign crossEdge
                int crossEdge = Math.max(
                        Math.max(left, right),
                        Math.max(top, bottom)
                );

                //assign results to src Top
                if (crossEdge == left) {
                    src.right = b.left;
                } else if (crossEdge == right) {
                    src.left = b.right;
                } else if (crossEdge == bottom) {
                    src.top = b.bottom;
                } else if (crossEdge == top) {
                    src.bottom = b.top;
                }
            }
        }
    }
}
