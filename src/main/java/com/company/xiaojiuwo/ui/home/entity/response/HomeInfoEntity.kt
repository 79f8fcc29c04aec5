package com.company.xiaojiuwo.ui.home.entity.response

/** 首页：一级分类、功能入口、动态图与生活馆商品 */
data class HomeInfoEntity(
    val firstClassifyList: List<HomeFirstClassifyListEntity.FirstClassify> = listOf(),
    val functionList: List<HomeThemeEntity.FunctionEntity.App.Photo.Function> = listOf(),
    val dynamicList: List<HomeThemeEntity.ActivityEntity.App.Photo> = listOf(),
    val lifeList: List<HomeLifeInfoEntity.Data.Activity.Commodity> = listOf()
)
