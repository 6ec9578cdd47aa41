/*
 * Renders a two-level expandable list in which every child row is itself a nested
 * ExpandableListView with its own TreeViewAdapter, built from a single TreeViewAdapter.TreeNode.
 * Selection of the innermost items is kept as "group,tree tag,child" keys in the isnum list and
 * mirrored as IsNumBean rows in MyApplication.sTAFF_DB. The constructor loads saved keys, child
 * clicks toggle them in both places and swap the item's icon and color, and a message with what 1
 * from MainFragment wipes them all. Expanding or collapsing a nested tree resizes its row.
 */
package com.calvilix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.calvilix.bean.IsNumBean;
import com.calvilix.fragment.MainFragment;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.yingsu.R;

import java.util.ArrayList;
import java.util.List;

//创建2级扩展列表适配器
public class SuperTreeViewAdapter extends BaseExpandableListAdapter {

    /**
     * Callback told the outer group position, the nested tree tag (the outer child position) and
     * the clicked inner child position on every inner child click.
     */
    public interface StvClickEvent{
        public void groupdata(int parent,int group,int child);
    }

    /**
     * One outer group: parent is the object whose toString gives the group row text, and each
     * entry in childs becomes one nested tree row.
     */
    public static class SuperTreeNode {
        public Object parent;
        public List<TreeViewAdapter.TreeNode> childs = new ArrayList<TreeViewAdapter.TreeNode>();
    }

    private StvClickEvent stvClickEvent;
    private List<SuperTreeNode> m_nodes = new ArrayList<SuperTreeNode>();

    private Context m_parentContext;

    /**
     * Last group and inner child positions touched, overwritten on each child view build and each
     * click.
     */
    int groupid;
    int childid;
    /**
     * Selection keys, built by joining the group, tree tag and child position with commas; for
     * example 2, 0, 5 gives "2,0,5". The same keys are stored as IsNumBean rows.
     */
    List<String> isnum=new ArrayList<>();



    public SuperTreeViewAdapter(Context context, StvClickEvent stvClickEvent) {
        this.m_parentContext = context;
        this.stvClickEvent = stvClickEvent;
        // Field initializers run before the constructor body, so handler is already created when
        // it is passed on here.
        MainFragment.setRehandler(handler);

        try {
            List<IsNumBean> bean=MyApplication.sTAFF_DB.findAll(IsNumBean.class);
            // Rebuilds the in-memory keys from the stored rows so earlier selections show again
            // after the adapter is recreated.
            for (int i=0;i<bean.size();i++){
                isnum.add(bean.get(i).getNum());
            }
        } catch (DbException e){
            e.printStackTrace();
        }
    }


    /**
     * Reset hook: what 1 deletes every stored row, empties isnum and redraws, so all inner items
     * show as unselected again; other message codes are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what==1){
                try {
                  MyApplication.sTAFF_DB.deleteAll(IsNumBean.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                isnum.clear();
                notifyDataSetChanged();
            }
        }
    };



    public List<SuperTreeNode> GetTreeNode() {
        return m_nodes;
    }

    /**
     * Swaps the backing list reference without calling notifyDataSetChanged, so the caller must
     * refresh the view.
     */
    public void UpdateTreeNode(List<SuperTreeNode> nodes) {
        m_nodes = nodes;
    }

    /**
     * Clears the current list in place, which also empties any list obtained from GetTreeNode or
     * passed to UpdateTreeNode, as they are the same object.
     */
    public void RemoveAll() {
        m_nodes.clear();
    }

    public Object getChild(int groupPosition, int childPosition) {
        return m_nodes.get(groupPosition).childs.get(childPosition);
    }

    /**
     * Ids are plain positions, which hasStableIds below reports as stable.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public int getChildrenCount(int groupPosition) {
        return m_nodes.get(groupPosition).childs.size();
    }


    /**
     * Builds a full-width, wrap-content nested list with a 70-pixel left indent.
     */
    public ExpandableListView getExpandableListView(){
        //ExpandableListView对象创建
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ExpandableListView superTreeView = new ExpandableListView(m_parentContext);
        superTreeView.setLayoutParams(lp);
        //设置左边缩进
        superTreeView.setPadding(70, 0, 0, 0);
        return superTreeView;
    }

    //添加子分组视图节点，用到TreeViewAdapter
    public View getChildView(final int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, final ViewGroup parent) {
        // A new nested list and adapter are built on every call; convertView is not reused.
        final ExpandableListView treeView = getExpandableListView();
        //分割线为白色
        treeView.setDivider(new ColorDrawable(Color.WHITE));
        treeView.setChildDivider(new ColorDrawable(Color.WHITE));
        treeView.setDividerHeight(1);
        // The outer child position is stored as the tag and read back later as the tree tag in
        // click keys.
        treeView.setTag(childPosition);

        // The nested adapter receives the outer group and child positions plus this adapter's
        // isnum list, and gets exactly one node, the outer child at this position.
        final TreeViewAdapter treeViewAdapter = new TreeViewAdapter(
                m_parentContext, 0,Integer.parseInt(String.valueOf(treeView.getTag())),groupPosition,isnum);
        List<TreeViewAdapter.TreeNode> nodes = treeViewAdapter.getTreeNode();
        final TreeViewAdapter.TreeNode treeNode  = (TreeViewAdapter.TreeNode)getChild(groupPosition, childPosition);
        nodes.add(treeNode);
        treeViewAdapter.updateTreeNode(nodes);
        treeView.setAdapter(treeViewAdapter);
        groupid=groupPosition;
        //点击分组事件
        treeView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int gid, int cid, long l) {
                groupid=groupPosition;
                childid=cid;
                int treetag=Integer.parseInt(String.valueOf(treeView.getTag()));

                stvClickEvent.groupdata(groupid,treetag,childid);
                TextView t = (TextView)view;

               // Toggle: a present key is deleted by id from the database, gets the right_select
               // icon and slidethree color, and is dropped from isnum; an absent key is saved,
               // gets right_select_on and slidetwo, and is added.
               if (isnum.contains(groupid+","+treetag+","+childid)){
                   try {
                        MyApplication.sTAFF_DB.deleteById(IsNumBean.class,groupid+","+treetag+","+childid);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                   Drawable drawable= m_parentContext.getResources().getDrawable(R.drawable.right_select);
                   drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                   t.setCompoundDrawables(null, null, drawable, null);
                   t.setTextColor(m_parentContext.getResources().getColor(R.color.slidethree));

                   isnum.remove(groupid+","+treetag+","+childid);

               }else {
                   try {
                       IsNumBean entity=new IsNumBean();
                       entity.setNum(groupid+","+treetag+","+childid);
                       MyApplication.sTAFF_DB.save(entity);
                       Log.i("cvcv","isnum"+MyApplication.sTAFF_DB.findAll(IsNumBean.class).size());
                   } catch (DbException e) {
                       e.printStackTrace();
                   }

                   Drawable drawable= m_parentContext.getResources().getDrawable(R.drawable.right_select_on);
                   drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                   t.setTextColor(m_parentContext.getResources().getColor(R.color.slidetwo));
                   t.setCompoundDrawables(null, null, drawable, null);

                   isnum.add(groupid+","+treetag+","+childid);
               }
                Log.i("cvcv","isnum"+isnum.size());
                // Returning false leaves the click unconsumed, so the list's default child click
                // handling still runs.
                return false;
            }
        });
        //展开分组事件
        treeView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                // The collapsed height is taken as one row height: for 4 inner children and a
                // current height of 60, the new height is 4*60 + TreeViewAdapter.ItemHeight + 4
                // pixels of dividers.
                int rowHeight = treeView.getHeight();
                int childCount = treeNode.childs.size();
                //子项高度 + 分组高度 + 每项1像素分割线
                AbsListView.LayoutParams ll = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        childCount * rowHeight + TreeViewAdapter.ItemHeight + childCount * 1);
                treeView.setLayoutParams(ll);
            }
        });
        //收缩分组事件
        treeView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                // Collapsing returns to wrap-content so the row shrinks back to the group line.
                AbsListView.LayoutParams ll = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                treeView.setLayoutParams(ll);
            }
        });
        // Overrides the 70-pixel indent set in getExpandableListView, so child trees returned here
        // have no left padding.
        treeView.setPadding(0, 0, 0, 0);
        return treeView;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public Object getGroup(int groupPosition) {
        return m_nodes.get(groupPosition).parent;
    }

    public int getGroupCount() {
        return m_nodes.size();
    }

    //添加主分组视图节点
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Each call makes a new TextView from TreeViewAdapter, showing the group's parent object
        // as text.
        TextView textView = TreeViewAdapter.getTextView(
                m_parentContext,"1");
        textView.setText(getGroup(groupPosition).toString());
        textView.setPadding(0, 10, 0, 10);
        textView.setTextSize(15);
        return textView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
