package com.brivelio.sdk;

import android.view.View;

import java.util.Iterator;

public class ViewTree {
    private final ViewInfo node;

    ViewTree(View v) {
        node = new ViewInfo(v);
    }

    //Iterator
    public Iterable<ViewInfo> nodes() {
        return new Iterable<ViewInfo>() {
            @Override
            public Iterator<ViewInfo> iterator() {
                return new ViewIterator();
            }
        };
    }

    private class ViewIterator implements Iterator {
        private ViewInfo current;

        public ViewIterator() {
            current = ViewTree.this.node;
        }

        public Object next() {
            return this.advance();
        }

        public boolean hasNext() {
            return this.current != null;
        }

        public ViewInfo advance() {
            //get current item
            ViewInfo next, result = this.current;

            //nullify, in case no next
            next = null;

            //single pass: first child, next sibling, or an ancestor's next sibling
            while (true) {
                //get firstChild
                next = result.getFirstChild();

                if (next != null) {
                    //true result
                    break;
                } else {
                    //get nextSibling
                    next = result.getNextSibling();

                    if (next != null) {
                        //true result
                        break;
                    } else {
                        //move up in parent hierarchy
                        ViewInfo parent = result.getParentNode();

                        //while parent still alive & there is no nextSibling to show
                        while (parent != null && next == null) {
                            //retrieve nextSibling
                            next = parent.getNextSibling();

                            if (next != null) {
                                //break out of this loop, and this iteration with next set to true
                                break;
                            } else {
                                //get parent
                                parent = parent.getParentNode();

                                if (parent != null) {
                                    // move to parent, for a new iteration
                                    continue;
                                } else {
                                    //no more nodes
                                    break;
                                }
                            }
                        }

                        //break main loop to return result
                        break;
                    }
                }
            }

            //advance current
            current = next;

            //return result
            return result;
        }
    }
}
