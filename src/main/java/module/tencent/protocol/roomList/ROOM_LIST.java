/*
 * Describes one room in a live room list: its host, covers, live state, pet details, subscription
 * state and viewer and praise counts. Every field is public and also has a plain getter and
 * setter. Both paths read and write the same field, so a caller may use either. Because no
 * serialVersionUID is declared, the JVM derives one from the class shape. Adding, removing or
 * retyping a field therefore stops older serialized instances from being read back.
 */
package module.tencent.protocol.roomList;

import java.io.Serializable;

/**
 * 房间列表
 **/
public class ROOM_LIST implements Serializable {
    /**
     * room_num : 房间号
     * host_id : 主播ID
     * title : 房间标题
     * cover_url : 直播房间列表封面
     * small_cover_url : 直播封面小图
     * live_state : 直播状态
     * host_device : 主播的当前设备
     * group_id : 群ID
     * pet_type : 宠物类型
     * pet_name : 宠物名
     * pet_age : 宠物年龄
     * pet_character : 性格
     * pet_kind : 品种
     * is_subscribe : 关注状态
     * member_num : 总观看人数
     * praise_num : 点赞数
     */

    public int room_num;
    /**
     * host_id is a String while group_id is an int, so code that fills these fields must keep
     * these types.
     */
    public String host_id;
    public String title;
    public String cover_url;
    public String small_cover_url;
    /**
     * live_state and host_device are raw int codes, and this class defines no constants for their
     * values.
     */
    public int live_state;
    public int host_device;
    public int group_id;
    public String pet_type;
    public String pet_name;
    /**
     * pet_age is a String, not a number, so age arithmetic needs parsing first.
     */
    public String pet_age;
    public String pet_character;
    public String pet_kind;
    /**
     * is_subscribe is a String rather than a boolean, so callers compare its text.
     */
    public String is_subscribe;
    /**
     * member_num and praise_num are plain ints with no bounds enforced here.
     */
    public int member_num;
    public int praise_num;

    /**
     * Under JavaBeans naming, getRoom_num and setRoom_num form a property named room_num, matching
     * the field; the other accessor pairs follow the same pattern.
     */
    public int getRoom_num() {
        return room_num;
    }

    public void setRoom_num(int room_num) {
        this.room_num = room_num;
    }

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getSmall_cover_url() {
        return small_cover_url;
    }

    public void setSmall_cover_url(String small_cover_url) {
        this.small_cover_url = small_cover_url;
    }

    public int getLive_state() {
        return live_state;
    }

    public void setLive_state(int live_state) {
        this.live_state = live_state;
    }

    public int getHost_device() {
        return host_device;
    }

    public void setHost_device(int host_device) {
        this.host_device = host_device;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getPet_type() {
        return pet_type;
    }

    public void setPet_type(String pet_type) {
        this.pet_type = pet_type;
    }

    public String getPet_name() {
        return pet_name;
    }

    public void setPet_name(String pet_name) {
        this.pet_name = pet_name;
    }

    public String getPet_age() {
        return pet_age;
    }

    public void setPet_age(String pet_age) {
        this.pet_age = pet_age;
    }

    public String getPet_character() {
        return pet_character;
    }

    public void setPet_character(String pet_character) {
        this.pet_character = pet_character;
    }

    public String getPet_kind() {
        return pet_kind;
    }

    public void setPet_kind(String pet_kind) {
        this.pet_kind = pet_kind;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public int getMember_num() {
        return member_num;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }
}
