package com.bravalin.insaitc3.bean

// 文件类型
enum class GGFileType {
   /**
    * Names are parcelled as strings; renaming one breaks reading.
    */
   Main, // 正常文件
   Slice, // 切片文件
   Image // 图片
}
