/*
 * Mutable holder for one friend entry whose six public fields are all strings; it can be filled
 * through the six-argument constructor or built empty and set field by field.
 */
package com.zc.bugsmis.model;

public class FriendsBean {
    /**
     * Arguments map iconS to icon, tName to teamName and vFriend to validFriend; the parameter
     * order differs from the order the fields are declared in.
     */
    public  FriendsBean(String iconS,String sex,String sumCny,String name,String tName,String vFriend){
        this.icon = iconS;
        this.sex = sex;
        this.sumCny = sumCny;
        this.name = name;
        this.teamName = tName;
        this.validFriend = vFriend;
    }
    public  FriendsBean(){

    }

    public String name;
    public String sex;
    public String sumCny;
    public String teamName;
    public String validFriend;
    public String icon;
}
