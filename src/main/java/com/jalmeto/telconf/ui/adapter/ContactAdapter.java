/*
 * Turns a flat list of phone-book entries into an alphabetical list with letter header rows, shown
 * in a RecyclerView. handleContact runs once from the constructor. It groups named contacts by the
 * pinyin of their name, sorts those keys, and builds resultList by putting a header row, or one
 * shared "#" header, before the first contact of each letter. Header and contact rows are both
 * PhoneBookResponse objects, told apart by an mType value that getItemViewType returns. The
 * adapter writes that type and the chosen flag onto the caller's own objects. Contact rows show a
 * two-character avatar, name, phone, a checkbox in multi-select mode and an added or host label,
 * and they report clicks through OnItemClickListener.
 */
package com.jalmeto.telconf.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.entity.response.PhoneBookResponse;
import com.jalmeto.telconf.ui.view.ContactComparator;
import com.qunxun.baselib.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Distinct pinyin keys, one per different name, in the order ContactComparator gives.
     */
    private List<String> mContactPinyinList;                    // 排序后的联系人拼音列表
    private List<PhoneBookResponse> phoneBookList;
    private List<PhoneBookResponse> resultList;                    // 处理过的联系人列表
    /**
     * Letters that have a header row, plus "#" when any key starts with something other than A to
     * Z. getScrollPosition checks it before scanning.
     */
    private List<String> characterList;                         // 字母列表
    private boolean isMultiChosed;                              // 是否多选状态
    private OnItemClickListener mItemClickListener;

    /**
     * Contact rows use the adapter as their click listener. The row's tag, set on every bind, is
     * its position, which selects the entry from resultList.
     */
    @Override
    public void onClick(View view) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((Integer) view.getTag(), resultList.get((Integer) view.getTag()));
        }
    }

    /**
     * Ordinals serve as view types: 0 for header rows and 1 for contact rows.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_CHARACTER,
        ITEM_TYPE_CONTACT
    }

    /**
     * handleContact is called only here, so resultList reflects the list as it was at
     * construction.
     */
    public ContactAdapter(Context context, List<PhoneBookResponse> phoneBookResponseList, boolean isMultiChosed) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.phoneBookList = phoneBookResponseList;
        this.isMultiChosed = isMultiChosed;

        // 对传进来的联系人列表进行数据处理
        handleContact();
    }

    // 对联系人列表进行处理，获取分组信息
    private void handleContact() {
        mContactPinyinList = new ArrayList<>();
        Map<String, List<PhoneBookResponse>> contactMap = new HashMap<>();
        for (PhoneBookResponse phoneBook : phoneBookList) {
            if (!TextUtils.isEmpty(phoneBook.getNameChina())) {
                String pinYin = StringUtils.getPingYin(phoneBook.getNameChina());
                if (contactMap.containsKey(pinYin)) {
                    List<PhoneBookResponse> contactList = contactMap.get(pinYin);
                    contactList.add(phoneBook);
                    contactMap.put(pinYin, contactList);
                } else {
                    List<PhoneBookResponse> contactList = new ArrayList<>();
                    contactList.add(phoneBook);
                    contactMap.put(pinYin, contactList);
                }
                // ArrayList.contains keeps the keys unique, at a linear cost per lookup.
                if (!mContactPinyinList.contains(pinYin)) {
                    mContactPinyinList.add(pinYin);
                }
            }
        }

        // 对拼音列表进行排序
        Collections.sort(mContactPinyinList, new ContactComparator());

        resultList = new ArrayList<>();
        characterList = new ArrayList<>();
        // For each key, a header goes in before its contacts the first time its first letter is
        // seen, so each header sits where its letter first occurs in the sorted order.
        for (int i = 0; i < mContactPinyinList.size(); i++) {
            // 首字母
            String character = null;
            String pinyin = mContactPinyinList.get(i);
            // An empty key yields no letter, so its contacts are added without a header of their
            // own.
            if (!TextUtils.isEmpty(pinyin) && pinyin.length() > 0) {
                character = ("" + pinyin.charAt(0)).toUpperCase(Locale.ENGLISH);
            }
            if (!TextUtils.isEmpty(character) && !characterList.contains(character)) {
                // For a one-character string, hashCode equals the character's code, so this tests
                // for A to Z. "K" gives 75, inside 65 to 90, while "3" gives 51 and falls through
                // to the "#" branch.
                if (character.hashCode() >= "A".hashCode() && character.hashCode() <= "Z".hashCode()) {
                    characterList.add(character);
                    // Header rows are new objects whose name field holds the letter.
                    // onBindViewHolder and getScrollPosition read it from there.
                    PhoneBookResponse phoneBookResponse = new PhoneBookResponse();
                    phoneBookResponse.setNameChina(character);
                    phoneBookResponse.setmType(ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal());
                    resultList.add(phoneBookResponse);
                } else {
                    // All non-letter keys share one "#" header, added with the first such key.
                    if (!characterList.contains("#")) {
                        characterList.add("#");
                        PhoneBookResponse phoneBookResponse = new PhoneBookResponse();
                        phoneBookResponse.setNameChina("#");
                        phoneBookResponse.setmType(ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal());
                        resultList.add(phoneBookResponse);
                    }
                }
            }
            // Every key came from a named contact, so the map holds a non-empty list for it. Each
            // contact object is marked as a contact row.
            List<PhoneBookResponse> contactList = contactMap.get(mContactPinyinList.get(i));
            for (PhoneBookResponse phoneBook : contactList) {
                phoneBook.setmType(ITEM_TYPE.ITEM_TYPE_CONTACT.ordinal());
                resultList.add(phoneBook);
            }
        }
    }

    /**
     * Header rows get no click listener. Any type other than the header ordinal becomes a contact
     * row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal()) {
            return new CharacterHolder(mLayoutInflater.inflate(R.layout.item_character, parent, false));
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_contact, parent, false);
            view.setOnClickListener(this);
            return new ContactHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhoneBookResponse phoneBook = resultList.get(position);
        if (holder instanceof CharacterHolder) {
            ((CharacterHolder) holder).mTextView.setText(phoneBook.getNameChina());
        } else if (holder instanceof ContactHolder) {
            // Names here are never empty, because handleContact drops empty names. This matters
            // because isChinese and isEnglish both return true for an empty string.
            String name = resultList.get(position).getNameChina();
            // All-CJK names, as judged by isCharChinese's blocks, show their last two characters.
            // Names made only of ASCII letters show their first two, so "Alice" gives "Al".
            // Anything else, such as a name with a space, shows its last two, so "Li Na" gives
            // "Na". Names of two characters or fewer are shown whole.
            if (isChinese(name)) {
                if (name.length() > 2) {
                    ((ContactHolder) holder).mTvAvatar.setText(name.substring(name.length() - 2));
                } else {
                    ((ContactHolder) holder).mTvAvatar.setText(name);
                }
            } else if (isEnglish(name)) {
                if (name.length() > 2) {
                    ((ContactHolder) holder).mTvAvatar.setText(name.substring(0, 2));
                } else {
                    ((ContactHolder) holder).mTvAvatar.setText(name);
                }
            } else {
                if (name.length() > 2) {
                    ((ContactHolder) holder).mTvAvatar.setText(name.substring(name.length() - 2));
                } else {
                    ((ContactHolder) holder).mTvAvatar.setText(name);
                }
            }
            ((ContactHolder) holder).mTvContactName.setText(name);
            ((ContactHolder) holder).mTvContactPhone.setText(phoneBook.getPhone());
            // The checkbox is touched only in multi-select mode. A host's box shows its state but
            // cannot be toggled, and both enable branches are set because holders are recycled.
            if (isMultiChosed) {
                ((ContactHolder) holder).mCheckBox.setVisibility(View.VISIBLE);
                ((ContactHolder) holder).mCheckBox.setChecked(phoneBook.isChoosed());
                if (phoneBook.isHost()) {
                    ((ContactHolder) holder).mCheckBox.setEnabled(false);
                } else {
                    ((ContactHolder) holder).mCheckBox.setEnabled(true);
                }
            }
            ((ContactHolder) holder).itemView.setTag(position);
            // isAdded is tested before isHost, so an added host shows the added label and stays
            // clickable. Only a host who has not been added has the row disabled.
            if (phoneBook.isAdded()) {
                ((ContactHolder) holder).itemView.setEnabled(true);
                ((ContactHolder) holder).mTvAdded.setVisibility(View.VISIBLE);
                ((ContactHolder) holder).mTvAdded.setText(R.string.person_added);
            } else if (phoneBook.isHost()) {
                ((ContactHolder) holder).itemView.setEnabled(false);
                ((ContactHolder) holder).mTvAdded.setVisibility(View.VISIBLE);
                ((ContactHolder) holder).mTvAdded.setText(R.string.host);
            } else {
                ((ContactHolder) holder).itemView.setEnabled(true);
                ((ContactHolder) holder).mTvAdded.setVisibility(View.GONE);
                ((ContactHolder) holder).mTvAdded.setText("");
            }
        }
    }

    /**
     * Returns the mType set in handleContact, either the header ordinal or the contact ordinal.
     */
    @Override
    public int getItemViewType(int position) {
        return resultList.get(position).getmType();
    }

    @Override
    public int getItemCount() {
        return resultList == null ? 0 : resultList.size();
    }

    // 获取字母对应的滑动位置，不存在时返回-1
    public int getScrollPosition(String character) {
        if (characterList.contains(character)) {
            for (int i = 0; i < resultList.size(); i++) {
                String nameChina = resultList.get(i).getNameChina();
                if (!TextUtils.isEmpty(nameChina)) {
                    if (nameChina.equals(character)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    // 列表项是否被选中
    public boolean isChoosed(int position) {
        return resultList.get(position).isChoosed();
    }

    // 更新列表项选中状态
    public void updateChoose(int position) {
        // Flips the flag on the shared object and rebinds only that row, so its checkbox redraws.
        boolean isChoosed = isChoosed(position);
        resultList.get(position).setChoosed(!isChoosed);
        notifyItemChanged(position);
    }

    // 全选
    public void selectAll() {
        // Marks every row, header and host rows included, then rebinds all rows.
        for (PhoneBookResponse phoneBook : resultList) {
            phoneBook.setChoosed(true);
        }
        notifyDataSetChanged();
    }

    // 取消全选
    public void disSelectAll() {
        for (PhoneBookResponse phoneBook : resultList) {
            phoneBook.setChoosed(false);
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, PhoneBookResponse phoneBook);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public class CharacterHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        CharacterHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tv_character);
        }
    }

    public class ContactHolder extends RecyclerView.ViewHolder {
        CheckBox mCheckBox;
        TextView mTvAvatar;
        TextView mTvContactName;
        TextView mTvContactPhone;
        TextView mTvAdded;

        ContactHolder(View itemView) {
            super(itemView);
            mCheckBox = itemView.findViewById(R.id.iv_check);
            mTvAvatar = itemView.findViewById(R.id.tv_avatar);
            mTvContactName = itemView.findViewById(R.id.tv_contact_name);
            mTvContactPhone = itemView.findViewById(R.id.tv_contact_phone);
            mTvAdded = itemView.findViewById(R.id.tv_added);
        }
    }

    /**
     * True when the char lies in one of the listed blocks. These cover CJK punctuation, full-width
     * forms and general punctuation as well as ideographs, so a full-width comma counts as
     * Chinese.
     */
    private boolean isCharChinese(char c){
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if(ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                ub ==Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                ub ==Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                ub ==Character.UnicodeBlock.GENERAL_PUNCTUATION){
            return true;
        }
        return false;
    }

    /**
     * True only when every char passes isCharChinese, and an empty string gives true.
     */
    private boolean isChinese(String strName){
        char[] ch = strName.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (!isCharChinese(c)){
                return false;
            }
        }
        return true;
    }

    /**
     * True only when every char is an ASCII letter, so a space or digit makes it false.
     */
    private boolean isEnglish(String name) {
        char[] ch = name.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (!isCharEnglish(c)){
                return false;
            }
        }
        return true;
    }

    /**
     * ASCII letters only, so accented Latin letters fail.
     */
    private boolean isCharEnglish(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return true;
        } else {
            return false;
        }
    }
}
