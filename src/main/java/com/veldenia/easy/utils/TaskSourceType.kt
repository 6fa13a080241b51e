package com.veldenia.easy.utils

 /**
  * Lists how a task was started, paused, resumed or recovered.
  */
 enum class  TaskSourceType{

     //选择 任务队列 开始任务
     selectTaskQueue,
     selectMultiTask,
     CustomMultiTask,
     //暂停任务
     pauseTask,
     //继续，恢复任务
     resumeTask,
     //恢复任务
     recoveryTask,
     //选择单点 开始任务
     selectNavPointStart,
     //选择单点 继续任务
     selectNavPointResume,

     onCallTask
 }
