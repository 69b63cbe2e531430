/*
 * A section header model whose identity is its text. Two headers are the same item when their
 * texts are equal or both null. Any same item also counts as same content, since the text is the
 * only field.
 */
package com.pelbevan.crmcaller.windows.section;

/**
 * 分组头: 只有一行文字
 */
public class SectionHeader implements QMUISection.Model<SectionHeader> {

    private final String text;

    public SectionHeader(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public SectionHeader cloneForDiff() {
        return new SectionHeader(getText());
    }

    @Override
    public boolean isSameItem(SectionHeader other) {
        return other != null && (text == null ? other.text == null : text.equals(other.text));
    }

    @Override
    public boolean isSameContent(SectionHeader other) {
        return true;
    }
}
