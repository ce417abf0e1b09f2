namespace java com.brirovel.screen.AppServer.Thrift

struct DeviceInfo {
    1: i32 nDpyWidth,
    2: i32 nDpyHeight
}

struct VideoInfo {
    1: i32 nVideoWidth,
    2: i32 nVideoHeight
}

struct FileChunk {
    1: binary data,
    2: i64 remainSize
}

struct FileTransferOptionToComputer {
    1: bool bValid,
    2: i32 iOptionId,
    3: string strParam1,
    4: string strParam2,
    5: i64 lParam1
}

struct FileTransferOptionToPhone {
    1: i32 iOptionId,
    2: string strParam,
    3: i64 lParam1
}

service AppInfo {
    bool ping(),
    DeviceInfo getDeviceInfo(),
    VideoInfo getVideoInfo(),
    i32 getDpyOri(),
    bool hasPermanentMenuKey()
}

service StreamFileService {
    FileChunk StreamToComputer(1: string fileName, 2: i64 startHeader, 3: i32 size),
    bool StreamToPhone(1: FileChunk oFileData, 2: string fileName, 3: i64 startHeader, 4: i32 size),
    bool MessageToPhone(1: FileTransferOptionToPhone oComputerMessage),
    FileTransferOptionToComputer GetPhoneMessage(),
    i32 CheckTransferState()
}
