/*
 * Bundles one preset workflow for upgrade: either a custom model entity or a template entity,
 * together with its resource and the category list for each kind. The kind is inferred only from
 * which entity reference is non-null, so isModel or isTemplate tells a reader which getter and
 * category list apply.
 */
package kd.bos.workflow.upgrade.entity;

import java.util.List;

/**
 * @Class PreSetWfModel
 * @Description 预置流程类型
 */
public class PreSetWfModel {

    // 自定义流程实体(ModelEntity)
    private ModelEntity modelEntity;

    // 模版流程实体(TemplateEntity)
    private TemplateEntity templateEntity;

    // 资源实体
    private ResourceEntity resourceEntity;

    // 自定义流程分类实体
    private List<ModelCategoryEntity> modelCategoryEntityList;

    // 模板流程分类实体
    private List<TemplateCategoryEntity> templateCategoryEntityList;

    /**
     * True once a model entity is set; it is checked separately from isTemplate, so both can be
     * true if both entities are set, and neither is true if neither is set.
     */
    public boolean isModel() {
        return this.modelEntity != null;
    }

    /**
     * True once a template entity is set; passing null to setTemplateEntity makes it false again.
     */
    public boolean isTemplate() {
        return this.templateEntity != null;
    }

    public ModelEntity getModelEntity() {
        return modelEntity;
    }

    public void setModelEntity(ModelEntity modelEntity) {
        this.modelEntity = modelEntity;
    }

    public TemplateEntity getTemplateEntity() {
        return templateEntity;
    }

    public void setTemplateEntity(TemplateEntity templateEntity) {
        this.templateEntity = templateEntity;
    }

    public ResourceEntity getResourceEntity() {
        return this.resourceEntity;
    }

    public void setResourceEntity(ResourceEntity resourceEntity) {
        this.resourceEntity = resourceEntity;
    }

    public List<ModelCategoryEntity> getModelCategoryEntityList() {
        return modelCategoryEntityList;
    }

    /**
     * The list is assigned as given, so the getter returns the same object and changes to it
     * affect this holder.
     */
    public void setModelCategoryEntityList(List<ModelCategoryEntity> modelCategoryEntityList) {
        this.modelCategoryEntityList = modelCategoryEntityList;
    }

    public List<TemplateCategoryEntity> getTemplateCategoryEntityList() {
        return templateCategoryEntityList;
    }

    public void setTemplateCategoryEntityList(List<TemplateCategoryEntity> templateCategoryEntityList) {
        this.templateCategoryEntityList = templateCategoryEntityList;
    }
}
