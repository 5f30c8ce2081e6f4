/*
 * Mutable holder for one deployed resource: its id, name, owning deployment id, generated flag,
 * content string and per-language texts. Each field is read and written only through its paired
 * getter and setter, with no validation, so the ids stay 0, the flag stays false and the object
 * fields stay null until set.
 */
package kd.bos.workflow.upgrade.entity;

import java.util.List;
import java.util.Map;

/**
 * @Class ResourceEntity
 * @Description 资源实体
 */
public class ResourceEntity {

    // id
    private long id;

    // 名称
    private String name;

    // 是否生成
    private boolean generated;

    // 部署id
    private long deploymentId;

    // 当前语言
    private String currentLanguage;

    // 内容
    private String data;

    // 多语文本
    private List<Map<String, String>> multiLanguageText;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isGenerated() {
        return generated;
    }

    public void setGenerated(boolean generated) {
        this.generated = generated;
    }

    public long getDeploymentId() {
        return deploymentId;
    }

    public void setDeploymentId(long deploymentId) {
        this.deploymentId = deploymentId;
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    public void setCurrentLanguage(String currentLanguage) {
        this.currentLanguage = currentLanguage;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns the stored list itself, not a copy; each map pairs string keys with string values,
     * and the result is null until setMultiLanguageText is called.
     */
    public List<Map<String, String>> getMultiLanguageText() {
        return multiLanguageText;
    }

    public void setMultiLanguageText(List<Map<String, String>> multiLanguageText) {
        this.multiLanguageText = multiLanguageText;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
