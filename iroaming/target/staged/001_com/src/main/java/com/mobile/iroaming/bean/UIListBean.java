package com.mobile.iroaming.bean;

/**
 * Nothing here checks the ListType tag against the class of the bean, and the bean may be null.
 */
public class UIListBean<K> extends BaseModel {

    private ListType mType;
    private K mBean;

    public UIListBean(ListType type, K bean) {
        mType = type;
        mBean = bean;
    }


    public K getBean() {
        return mBean;
    }

    public ListType getType() {
        return mType;
    }

    public void setBean(K bean) {
        mBean = bean;
    }

    public void setType(ListType type) {
        mType = type;
    }

    public enum ListType {
        TITLE, CONTENT, EMPTY
    }
}
