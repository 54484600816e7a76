/*
 * Plain, non-serializable problem entry with an id, a title and content text.
 */
package com.ixravel.winemall.ui.Mine.model;

public class ProblemInfo {
    public String problem_id;
    public String title;
    public String content;
}
