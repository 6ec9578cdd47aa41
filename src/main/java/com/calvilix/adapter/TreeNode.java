/*
 * Holds one parent object and its untyped list of children.
 */
package com.calvilix.adapter;

import java.util.ArrayList;
import java.util.List;

public class TreeNode 
{
 public Object parent;
 public List<Object> childs=new ArrayList<Object>(); 
}
